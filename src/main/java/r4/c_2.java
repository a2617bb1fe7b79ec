/*
 * Checks whether the WebView supports the named feature, delegating to androidx.webkit.
 */
package r4;

import androidx.webkit.internal.WebViewFeatureInternal;

public class c_2 {
    public static boolean a(String str) {
        return WebViewFeatureInternal.isSupported(str);
    }
}
