/*
 * Creates, shows and tears down the web view used in the payment dialog. createWebView builds a
 * SecureWebView with JavaScript and zoom enabled, plus a ThreeDsWebViewClient bound to the
 * navigation listeners, progress UI and error callback. load stops an active view, and the view is
 * then handed back to the host and the fields are cleared. The webView, host and ui fields are
 * shared through static accessors with the tasks this manager creates. createTask wraps the body
 * to post in a MainThreadTask that keeps a reference to this manager.
 */
package ch.datatrans.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import java.util.Collection;

class WebViewManager {
    private ThreeDsWebViewClient webViewClient;
    private final WebDialogHolder host;
    private SecureWebView webView;
    private final Collection<NavigationListener> listeners;
    private final ErrorCallback navigationHandler;
    private final ProgressController ui;
    private static final String warningMessage;

    // Decodes the obfuscated log message.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length > pos) {
            do {
                int next = pos;
                while (true) {
                    char ch = chars[pos];
                    int key;
                    switch (next % 5) {
                        case 0:
                            key = 33;
                            break;
                        case 1:
                            key = 12;
                            break;
                        case 2:
                            key = 17;
                            break;
                        case 3:
                            key = 34;
                            break;
                        default:
                            key = 112;
                            break;
                    }
                    chars[pos] = (char) (ch ^ key);
                    next++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = next;
            } while (length > pos);
        }
        warningMessage = new String(chars).intern();
    }

    WebViewManager(WebDialogHolder host, ProgressController uiController, Collection<NavigationListener> navigationListeners, ErrorCallback errorCallback) {
        this.host = host;
        this.ui = uiController;
        this.listeners = navigationListeners;
        this.navigationHandler = errorCallback;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private SecureWebView createWebView() {
        Context context = this.host.getActivity();
        // On API levels 21 and 22 the view is built with the application context instead of the
        // activity.
        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
            context = context.getApplicationContext();
        }
        SecureWebView wrapper = new SecureWebView(context);
        // -1 is MATCH_PARENT, so the view fills its parent in both directions.
        wrapper.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        wrapper.dispatchEvent(40000);
        WebSettings settings = wrapper.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // A fresh client is created for each view and kept in a field, so stopLoading can mark it
        // finished later.
        this.webViewClient = new ThreeDsWebViewClient(this.listeners, this.ui, this.navigationHandler);

        wrapper.setWebViewClient(this.webViewClient);
        wrapper.setWebChromeClient(new WebChromeClient());
        return wrapper;
    }

    private void stopLoading() {
        this.webView.stopLoading();
        // Loading stops and the client is marked finished before the progress UI hides.
        this.webViewClient.markFinished();
        this.ui.hide();
        // On the main thread the release runs directly; otherwise a WebViewRetryTask is posted to
        // the main looper. With controlFlag nonzero, both happen.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            releaseWebView();
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(new WebViewRetryTask(this));
    }

    private void releaseWebView() {
        // The host receives the old view before both fields are cleared. Cleared fields make a
        // later load do nothing and make WebViewLoadTask build a new view.
        this.host.updateWebView(this.webView);
        this.webView = null;
        this.webViewClient = null;
    }

    Runnable createLoadTask(HttpBody httpBody) {
        // A plain load task uses stage index 0 and no marker.
        return createTask(httpBody, 0, null);
    }

    Runnable createTask(HttpBody postPayload, int stageIndex, String marker) {
        return new MainThreadTask(this, marker, stageIndex, postPayload);
    }

    void load() {
        try {

            // Only an existing view or client leads to stopLoading; with neither, load returns
            // without doing anything.
            if (this.webView != null || this.webViewClient != null) {
                stopLoading();
                return;
            }
            return;

        } catch (Exception e) {
            // Any exception thrown while stopping is logged as a warning and is not rethrown.
            String message = warningMessage;
            PaymentLog.logWarning(message, e);
        }

    }

    static WebDialogHolder getHost(WebViewManager manager) {
        return manager.host;
    }

    static SecureWebView setWebView(WebViewManager manager, SecureWebView sa) {
        // Returns the value just stored, so a caller can assign it and pass it on in one
        // expression.
        return manager.webView = sa;
    }

    static SecureWebView buildWebView(WebViewManager manager) {
        return manager.createWebView();
    }

    static void resetWebView(WebViewManager manager) {
        manager.releaseWebView();
    }

    static SecureWebView getWebView(WebViewManager manager) {
        return manager.webView;
    }

    static ProgressController getUi(WebViewManager manager) {
        return manager.ui;
    }

}
