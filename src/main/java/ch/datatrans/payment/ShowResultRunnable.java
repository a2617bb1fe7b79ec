package ch.datatrans.payment;

class ShowResultRunnable implements Runnable {
    final PaymentProcess host;
    ShowResultRunnable(PaymentProcess host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (PaymentProcess.isFinished(host)) {
            PaymentProcess.setState(host, ProcessState.FINISHED);
            PaymentProcess.notifyFinished(host);
            // flow flag; when zero the redirect is skipped
            if (PaymentMethodType.branchFlag == 0) {
                return;
            }
        }
        PaymentProcess.startRedirect(host);
    }
}
