/*
 * WebView that keeps a TimeoutWebViewClient installed as its actual client. setWebViewClient does
 * not replace it: the given client becomes the bridge's delegate, and getWebViewClient returns
 * that delegate. loadUrl records payment URLs in the bridge, stopLoading stops the bridge's timer
 * first, and the dispatch methods pass their values on to it.
 */
package ch.datatrans.payment;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SecureWebView extends WebView {
    /**
     * Created during field initialization, before the constructor body installs it.
     */
    private TimeoutWebViewClient bridgeClient = new TimeoutWebViewClient(this, this);
    private static final String[] prefixes;

    public SecureWebView(Context context) {
        super(context);
        // Calls the superclass method, because this class's setWebViewClient only sets the
        // delegate and would never install the bridge.
        super.setWebViewClient(this.bridgeClient);
    }

    /**
     * False for null; otherwise true when the URL starts with either prefix, with prefixes[1]
     * tested first.
     */
    static boolean isPaymentUrl(String str) {
        return str != null && (str.startsWith(prefixes[1]) || str.startsWith(prefixes[0]));
    }

    void dispatchEvent(int i) {
        TimeoutWebViewClient.updateTimeout(this.bridgeClient, i);
    }

    void dispatchEventWithData(String str, int i) {
        TimeoutWebViewClient.updateScript(this.bridgeClient, str, i);
    }

    @Override // android.webkit.WebView
    public WebViewClient getWebViewClient() {
        return TimeoutWebViewClient.delegateOf(this.bridgeClient);
    }

    @Override // android.webkit.WebView
    public void loadData(String str, String str2, String str3) {
        // Passes through without recording anything in the bridge, unlike loadUrl.
        super.loadData(str, str2, str3);
    }

    @Override // android.webkit.WebView
    public void loadDataWithBaseURL(String str, String str2, String str3, String str4, String str5) {
        super.loadDataWithBaseURL(str, str2, str3, str4, str5);
    }

    @Override // android.webkit.WebView
    public void loadUrl(String str) {
        // Only payment URLs are recorded as the last URL; every URL is loaded either way.
        if (isPaymentUrl(str)) {
            TimeoutWebViewClient.updateLastUrl(this.bridgeClient, str);
        }
        super.loadUrl(str);
    }

    @Override // android.webkit.WebView
    public void setWebViewClient(WebViewClient webViewClient) {
        TimeoutWebViewClient.updateDelegate(this.bridgeClient, webViewClient);
    }

    @Override // android.webkit.WebView
    public void stopLoading() {
        TimeoutWebViewClient.stopTimer(this.bridgeClient);
        super.stopLoading();
    }

    // XOR-decodes the URL prefix table
    static {
        // Two slots: step -1 fills slot 0, then step 0 fills slot 1 and assigns prefixes.
        String[] decoded = new String[2];
        String encoded = "";
        int step = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length == 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = index % 5;
                        // Key cycle by index mod 5: 3, 1, 30, 54, 14.
                        int key = 3;
                        if (mod != 0) {
                            key = mod != 1 ? mod != 2 ? mod != 3 ? 14 : 54 : 30 : 1;
                        }
                        chars[pos] = (char) (ch ^ key);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (step != 0) {
                        decoded[slot] = value;
                        step = 0;
                        slot = 1;
                        encoded = "";
                        break;
                    }
                    decoded[slot] = value;
                    prefixes = decoded;
                    break decode;
                }
                pending = 1;
            }
        }
    }
}
