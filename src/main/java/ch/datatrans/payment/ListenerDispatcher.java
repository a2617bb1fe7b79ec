/*
 * FlowCallback that, once a flow is ready, passes the owning controller to each registered
 * ResultCallback in the list's iteration order.
 */
package ch.datatrans.payment;

import java.util.Iterator;

class ListenerDispatcher implements FlowCallback {
	final PaymentFlowController owner;

	@Override
	public void onFlowReady(PaymentFlow flow) {
		int flag = PaymentConstants.controlFlag;
		Iterator iterator = PaymentFlowController.getListeners(owner).iterator();

		while (iterator.hasNext()) {
			ResultCallback callback = (ResultCallback) iterator.next();
			callback.onResult(owner);

			// When the shared controlFlag is nonzero, the loop stops after the first listener.
			if (flag != 0)
				return;
		}
	}

	ListenerDispatcher(PaymentFlowController controller) {
		this.owner = controller;
	}
}
