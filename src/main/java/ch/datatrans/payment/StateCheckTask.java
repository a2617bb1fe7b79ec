package ch.datatrans.payment;

class StateCheckTask implements Runnable {

	final PaymentFlow owner;

	StateCheckTask(PaymentFlow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (PaymentFlow.getOptions(owner) == null && !PaymentFlow.getSettings(owner).isLoading()
				|| PaymentFlow.getDirectPayment(owner)
						&& PaymentFlow.getSelectedMethod(owner).getPaymentMethod().isExtended()) {
			if (PaymentFlow.getState(owner) != PaymentState.DONE) {
				PaymentFlow.setState(owner, PaymentState.DONE);
				PaymentFlow.notifyFinished(owner);
			}
			PaymentFlow.updateState(owner);
			if (PaymentConstants.FLAG == 0) {
				return;
			}
		}
		PaymentFlow.finishFlow(owner);
	}
}
