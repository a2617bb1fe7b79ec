package ch.datatrans.payment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PaymentProcess host;
    CancelClickListener(PaymentProcess host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.complete();
    }
}
