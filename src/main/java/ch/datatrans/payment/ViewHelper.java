/*
 * Takes the payment page off screen, from a dialog or from its container view.
 */
package ch.datatrans.payment;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

/** Removes the payment page from the screen. */
final class ViewHelper {
    private ViewHelper() {
    }

    static void dismissDialog(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static void removeView(View view, ViewGroup container) {
        // With a null container, the view is left as it is.
        if (container != null) {
            container.removeView(view);
        }
    }
}
