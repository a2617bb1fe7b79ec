/*
 * Runnable that runs a result task stored on the owning PaymentSession, creating it first if none
 * is stored yet. Creating it means fetching card info with the params and headers, then building
 * the task from the payment, that card info and the headers. Any exception from the fetch, the
 * creation or the run goes to the session's fail method.
 */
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
			// A stored task is reused on later runs, so the fetch happens only while no task is
			// stored.
			if (PaymentSession.getTask(owner) == null) {
				CardInfo3 cardInfo = PaymentSession.fetchResult(owner, params, headers);
				PaymentSession.setTask(owner,
						owner.createResultTask(payment, cardInfo, headers));
			}

			PaymentSession.getTask(owner).run();
		} catch (Exception exception) {
			PaymentSession.fail(owner, exception);
		}
	}
}
