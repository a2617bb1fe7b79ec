package ch.datatrans.payment;

/** Called when the payment methods have been checked: go on with the pending step. */
class CompletionCallback implements BatchCallback {
    final PaymentFlow owner;
    final Runnable next;

    CompletionCallback(PaymentFlow owner, Runnable next) {
        this.owner = owner;
        this.next = next;
    }

    @Override
    public void onItemsCollected(java.util.Collection<PaymentMethodInfo> items) {
        next.run();
    }

    @Override
    public void onNoItemsCollected() {
        next.run();
    }
}
