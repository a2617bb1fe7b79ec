/*
 * When the flow is finished, marks it FINISHED and notifies its state, and the control flag then
 * decides whether the redirect also starts. An unfinished flow goes straight to startRedirect.
 */
package ch.datatrans.payment;

class ShowResultRunnable implements Runnable {
    final PaymentFlow host;
    ShowResultRunnable(PaymentFlow host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (PaymentFlow.isFinished(host)) {
            PaymentFlow.setState(host, PaymentState.FINISHED);
            PaymentFlow.notifyState(host);
            // flow flag; when zero the redirect is skipped
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        PaymentFlow.startRedirect(host);
    }
}
