/*
 * Holds the payment request and the Android context used to show a payment WebView, either in a
 * full-screen dialog or in a container view. createDialog builds a cancelable dialog only when no
 * container is set. showWebView and updateWebView then branch on whether a dialog exists: with
 * one, the WebView becomes its content and is shown, or the dialog is dismissed; without one, the
 * WebView is added to or removed from the container. createDialog passes the cached activity
 * field, and only getActivity fills that field, from the context.
 */
package ch.datatrans.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

public class WebDialogHolder {
    private static final String[] STRINGS = {
            decode("".toCharArray()),
            decode("".toCharArray()),
            decode("".toCharArray()),
            decode("".toCharArray()),
            decode("".toCharArray())
    };
    private Activity activity;
    private Context context;
    private Dialog dialog;
    private PaymentRequest request;
    private ViewGroup container;

    /**
     * Private base constructor that rejects a null request with IllegalArgumentException; the
     * public constructor adds the context check on top.
     */
    private WebDialogHolder(PaymentRequest payment) {
        if (payment == null) {
            throw new IllegalArgumentException(STRINGS[2]);
        }
        this.request = payment;
    }

    // XOR-decodes an obfuscated string with a rolling five-value key
    private static String decode(char[] buf) {
        for(int i = 0, j = 0; buf.length > 0; ++i, ++j) {
            if(j == 5)
                j = 0;
            buf[i] = (char) (buf[i] ^ (j == 0 ? 32 : j == 1 ? 106 : j == 2 ? 51 : j == 3 ? 40 : 114));
            if(buf.length <= i + 1)
                break;
        }
        return new String(buf).intern();
    }
    public WebDialogHolder(PaymentRequest payment, Context context) {
        this(payment);
        // The request is checked before the context, so a call where both are null reports the
        // request error.
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[4]);
        }
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    void showWebView(WebView webView) {
        // Dialog mode: the WebView becomes the dialog's whole content before the dialog is shown.
        if (dialog != null) {
            dialog.setContentView(webView);
            dialog.show();
            // flow flag; when zero the container is left untouched
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        // Container mode; container must be non-null here, or addView throws a
        // NullPointerException.
        container.addView(webView);
    }

    void createDialog(PaymentFlow host) {
        if (host == null) {
            throw new IllegalArgumentException(STRINGS[1]);
        }
        // A dialog is built only when no container is set. With a container, the call does nothing
        // beyond the null check.
        if (container == null) {
            this.dialog = new CancelableDialog(this, this.activity, android.R.style.Theme, host);
            // Android requires requestWindowFeature to be called before any content is set, so it
            // runs right after construction.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    Activity getActivity() {
        // The context is used only if it is an Activity. Any other context leaves the field null
        // and leads to the exception below.
        if (activity == null && context instanceof Activity) {
            this.activity = (Activity) context;
        }
        if (activity == null) {
            throw new IllegalStateException(STRINGS[0]);
        }
        return activity;
    }

    void updateWebView(WebView webView) {
        if (dialog != null) {
            // Dialog mode tears down by dismissing the dialog through ViewHelper.
            ViewHelper.dismissDialog(dialog);
            // flow flag; when zero the container is left untouched
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        // Container mode takes the WebView back out of the container.
        ViewHelper.removeView(webView, container);
    }

    PaymentRequest getRequest() {
        return request;
    }
}
