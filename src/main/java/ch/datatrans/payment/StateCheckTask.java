/*
 * Ends a PaymentFlow step. With no options and settings that are not loading, or with a direct
 * payment using an extended method, it sets WAITING, notifying only on a real change, and delivers
 * the result; otherwise it finishes the flow.
 */
package ch.datatrans.payment;

class StateCheckTask implements Runnable {

	final PaymentFlow owner;

	StateCheckTask(PaymentFlow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (PaymentFlow.optionsOf(owner) == null && !PaymentFlow.settingsOf(owner).isLoading()
				|| PaymentFlow.isDirectPayment(owner)
						&& PaymentFlow.selectedMethodOf(owner).getPaymentMethod().isExtended()) {
			if (PaymentFlow.stateOf(owner) != PaymentState.WAITING) {
				PaymentFlow.setState(owner, PaymentState.WAITING);
				PaymentFlow.notifyState(owner);
			}
			PaymentFlow.deliverResult(owner);
			if (PaymentConstants.controlFlag == 0) {
				return;
			}
		}
		PaymentFlow.finishFlow(owner);
	}
}
