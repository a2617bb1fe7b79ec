/*
 * Dialog button handler that, on any click, ends the payment flow by calling complete on the
 * PaymentFlow it was built with.
 */
package ch.datatrans.payment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PaymentFlow host;
    CancelClickListener(PaymentFlow host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.complete();
    }
}
