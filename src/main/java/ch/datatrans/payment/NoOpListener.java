/*
 * ReadinessListener whose accept and reject hooks do nothing. Neither hook uses the PaymentFlow it
 * keeps.
 */
package ch.datatrans.payment;

class NoOpListener implements ReadinessListener {
    final PaymentFlow host;
    NoOpListener(PaymentFlow host) {
        this.host = host;
    }

    @Override
    public void onAccepted() {
    }

    @Override
    public void onRejected() {
    }
}
