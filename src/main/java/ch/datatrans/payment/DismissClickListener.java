package ch.datatrans.payment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PaymentProcess host;
    DismissClickListener(PaymentProcess host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PaymentProcess.resumeFlow(host);
    }
}
