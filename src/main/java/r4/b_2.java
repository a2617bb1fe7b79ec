/*
 * Applies dark-mode options to a WebSettings through androidx.webkit internals, throwing the
 * library's unsupported-operation exception when the running WebView lacks the feature.
 */
package r4;

import android.webkit.WebSettings;

import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.ApiHelperForQ;
import androidx.webkit.internal.WebSettingsAdapter;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

public class b_2 {
    /**
     * Converts framework WebSettings into the glue-layer adapter; called only after a check
     * confirms WebView support.
     */
    private static WebSettingsAdapter a(WebSettings webSettings) {
        return WebViewGlueCommunicator.getCompatConverter().convertSettings(webSettings);
    }

    public static void b(WebSettings webSettings, boolean z) {
        // Algorithmic darkening has no framework path here, so only WebView support is checked.
        if (WebViewFeatureInternal.ALGORITHMIC_DARKENING.isSupportedByWebView()) {
            a(webSettings).setAlgorithmicDarkeningAllowed(z);
            return;
        }
        throw WebViewFeatureInternal.getUnsupportedOperationException();
    }

    // Prefers the framework API and falls back to the WebView glue layer.
    @Deprecated
    public static void c(WebSettings webSettings, int i) {
        ApiFeature.Q feature = WebViewFeatureInternal.FORCE_DARK;
        if (feature.isSupportedByFramework()) {
            ApiHelperForQ.setForceDark(webSettings, i);
        } else if (feature.isSupportedByWebView()) {
            a(webSettings).setForceDark(i);
        } else {
            // Reached when neither the framework nor the WebView supports FORCE_DARK.
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }
}
