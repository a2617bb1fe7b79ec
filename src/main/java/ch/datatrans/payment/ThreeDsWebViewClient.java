/*
 * WebViewClient for a payment web view that drives a ProgressController and passes URLs to
 * NavigationListener handlers. Page starts and resource loads are checked through shouldIntercept.
 * A match hides progress, lets the handler act and may set finished, after which page starts, page
 * finishes and load errors stop touching progress. Load errors and SSL errors hide progress and
 * are reported to the ErrorCallback as exceptions. The finished flag is read and written under the
 * instance lock.
 */
package ch.datatrans.payment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collection;

import javax.net.ssl.SSLException;

// this web view client hides/shows the progress dialog
// and hands matching urls to its handlers.
class ThreeDsWebViewClient extends WebViewClient {
    /**
     * Eleven texts used for log lines, exception messages and the address loaded after an error.
     * The loop fills them in order: the first pass (i is -1) writes index 0, and each later pass
     * writes the next index until index 10 ends it.
     */
    private static final String[] messages;

    static {
        String[] tmp = new String[11];
        int i = -1;
        String s = "";
        String r;
        decode:
        while (true) {
            char[] chars = s.toCharArray();
            int j = 0;
            // decodes the string in place, one key per position modulo 5
            if (chars.length > 0) do {
                chars[j] ^= (j % 5 == 0) ? 71 :
                            (j % 5 == 1) ? 103 :
                            (j % 5 == 2) ? 65 :
                            (j % 5 == 3) ? 70 : 36;
            } while (chars.length > ++j);
            r = new String(chars).intern();
            switch (i) {
                case 0:
                    tmp[1] = r; s = ""; i = 1; break;
                case 1:
                    tmp[2] = r; s = ""; i = 2; break;
                case 2:
                    tmp[3] = r; s = ""; i = 3; break;
                case 3:
                    tmp[4] = r; s = ""; i = 4; break;
                case 4:
                    tmp[5] = r; s = ""; i = 5; break;
                case 5:
                    tmp[6] = r; s = ""; i = 6; break;
                case 6:
                    tmp[7] = r; s = ""; i = 7; break;
                case 7:
                    tmp[8] = r; s = ""; i = 8; break;
                case 8:
                    tmp[9] = r; s = ""; i = 9; break;
                case 9:
                    tmp[10] = r;
                    break decode;
                default:
                    tmp[0] = r; s = ""; i = 0; break;
            }
        }
        messages = tmp;
    }

    private final Collection<NavigationListener> handlers;
    private final ProgressController controller;
    private final ErrorCallback failureSink;
    /**
     * Set when a handler takes a URL and says it should not load, or through markFinished.
     */
    private boolean finished;

    ThreeDsWebViewClient(Collection<NavigationListener> handlers,
                         ProgressController controller,
                         ErrorCallback failureSink) {
        this.handlers = handlers;
        this.controller = controller;
        this.failureSink = failureSink;
    }

    /**
     * With a non-zero controlFlag, only the first handler is asked, and its canHandle answer is
     * returned without handling; no handlers gives false. With the flag at 0, the first matching
     * handler wins and true is returned. Callers hold the lock, since finished may be written
     * here.
     */
    private boolean shouldIntercept(String url) {
        int FLAG = PaymentConstants.controlFlag;
        for (NavigationListener handler : handlers) {
            boolean matches = handler.canHandle(url);
            if (FLAG != 0) {
                return matches;
            }
            if (matches) {
                controller.hide();
                handler.handle(url);
                finished = !handler.shouldLoad(url);

                PaymentLog.logInfo(messages[10] +
                        (finished ? messages[9] : "") +
                        messages[8] + url);

                return true;
            }
            if (FLAG != 0) {
                break;
            }
        }
        return false;
    }

    synchronized void markFinished() {
        finished = true;
    }

    @Override
    public synchronized void onLoadResource(WebView webView, String url) {
        // An intercepted resource stops the page load, and with the flag at 0 the superclass call
        // is skipped as well.
        if (shouldIntercept(url)) {
            webView.stopLoading();
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        PaymentLog.logInfo(messages[1] + finished + messages[0] + url);
        synchronized (this) {
            if (SecureWebView.isPaymentUrl(url) && !finished) {
                controller.hide();
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        PaymentLog.logInfo(messages[2] + finished + messages[0] + url);
        synchronized (this) {
            if (!finished) {
                // A payment URL that no handler claims shows progress and, with the flag at 0,
                // keeps loading. Any other URL, including one a handler has just taken, is
                // stopped.
                if (!shouldIntercept(url) && SecureWebView.isPaymentUrl(url)) {
                    controller.show();
                    if (PaymentConstants.controlFlag == 0) {
                        return;
                    }
                }
                webView.stopLoading();
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        PaymentLog.logInfo(messages[4] + failingUrl + messages[6] + errorCode + messages[3] + description);
        synchronized (this) {
            if (!finished) {
                controller.hide();
                // The view is moved to the fixed messages[5] address before the failure is
                // reported.
                webView.loadUrl(messages[5]);

                Exception exception;
                create:
                {
                    // -11 is WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
                    if (errorCode == -11) {
                        exception = new SSLException(description);
                        if (PaymentConstants.controlFlag == 0) {
                            break create;
                        }
                    }
                    // With the flag at 0, a handshake failure stays an SSLException. Otherwise
                    // every error, -11 included, becomes a PaymentException2, so errorCode -2
                    // gives PaymentException2(description).
                    exception = new PaymentException2(description);
                }

                failureSink.onException(exception);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        controller.hide();
        // Cancelling keeps the load from going on past the certificate error. This path ignores
        // finished, so it reports even after a handler has taken a URL.
        handler.cancel();
        Exception exception = new SSLException(messages[7] + error.toString());
        failureSink.onException(exception);
    }
}
