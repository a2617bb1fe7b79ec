/*
 * Handles the back key on the error dialog: it closes the dialog, then either ends the flow or
 * resumes it.
 */
package ch.datatrans.payment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** The back key on the error dialog: cancels the payment when it may, else tries again. */
class KeyDismissListener implements DialogInterface.OnKeyListener {
    final PaymentFlow owner;
    final boolean cancellable;
    final DialogInterface dialog;

    KeyDismissListener(PaymentFlow owner, boolean cancellable, DialogInterface dialog) {
        this.owner = owner;
        this.cancellable = cancellable;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        // Only the back key's release acts, so one press runs once; other keys return false and
        // keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        dialog.dismiss();
        if (cancellable) {
            owner.complete();
        } else {
            PaymentFlow.resumeFlow(owner);
        }
        // True consumes the event.
        return true;
    }
}
