/*
 * Dialog whose back press calls complete() on the given PaymentFlow; onBackPressed does not call
 * super, so Dialog's own back handling never runs.
 */
package ch.datatrans.payment;

import android.app.Dialog;
import android.content.Context;

// A dialog that handles onBackPressed.
class CancelableDialog extends Dialog {

    final WebDialogHolder host;
    final PaymentFlow listener;

    CancelableDialog(WebDialogHolder host, Context context, int theme, PaymentFlow listener) {
        super(context, theme);
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        listener.complete();
    }
}
