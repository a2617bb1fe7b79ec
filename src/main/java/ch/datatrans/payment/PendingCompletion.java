/*
 * Runnable that starts the selection step on its target PaymentFlow when run.
 */
package ch.datatrans.payment;

class PendingCompletion implements Runnable {
	final PaymentFlow target;

	@Override
	public void run() {
		PaymentFlow.startSelection(target);
	}

	PendingCompletion(PaymentFlow paymentFlow) {
		this.target = paymentFlow;
	}
}
