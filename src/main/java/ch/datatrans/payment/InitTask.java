package ch.datatrans.payment;

import java.util.Map;

class InitTask implements Runnable {
	final Map headers;
	final PaymentParams3 params;
	final PaymentSession owner;
	final Payment payment;

	InitTask(PaymentSession paymentSession, PaymentParams3 params,
			Map headers, Payment payment) {
		this.owner = paymentSession;
		this.params = params;
		this.headers = headers;
		this.payment = payment;
	}

	@Override
	public void run() {
		try {
			if (PaymentSession.getPendingTask(owner) == null) {
				CardInfo3 cardInfo = PaymentSession.executeRequest(owner, params, headers);
				PaymentSession.setPendingTask(owner,
						owner.createResponseTask(payment, cardInfo, headers));
			}

			PaymentSession.getPendingTask(owner).run();
		} catch (Exception exception) {
			PaymentSession.forwardError(owner, exception);
		}
	}
}
