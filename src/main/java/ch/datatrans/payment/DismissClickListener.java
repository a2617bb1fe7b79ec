/*
 * Dialog button handler that, on any click, hands control back to its PaymentFlow through the
 * static resumeFlow hook and ignores which button fired.
 */
package ch.datatrans.payment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PaymentFlow host;
    DismissClickListener(PaymentFlow host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PaymentFlow.resumeFlow(host);
    }
}
