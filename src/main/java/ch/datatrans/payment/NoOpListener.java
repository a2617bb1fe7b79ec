package ch.datatrans.payment;

class NoOpListener implements ReadinessListener {
    final PaymentProcess host;
    NoOpListener(PaymentProcess host) {
        this.host = host;
    }

    @Override
    public void onAccepted() {
    }

    @Override
    public void onRejected() {
    }
}
