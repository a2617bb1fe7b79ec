/*
 * Runnable that, when run, starts selection on the PaymentFlow it was built with.
 */
package ch.datatrans.payment;

class OwnerActionTask implements Runnable {

	final PaymentFlow owner;

	OwnerActionTask(PaymentFlow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		PaymentFlow.startSelection(owner);
	}
}
