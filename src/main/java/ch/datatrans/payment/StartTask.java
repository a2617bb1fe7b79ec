/*
 * Runnable that starts a payment for one transaction id on a GooglePayController. It shows the
 * progress handler and throws IllegalStateException if the controller is already processing.
 * Otherwise it marks the controller busy, clears the pending flag, stores the id, queries the
 * status, keeps the first value of the returned pair as the message and starts the legacy flow on
 * the saved fragment with the second value. Failures in the query or start step clear the busy
 * flag, hide progress and go to the callback with the current message.
 */
package ch.datatrans.payment;

import app.datatrans.DatatransPaymentFragment;

class StartTask implements Runnable {
	final String transactionId;
	final GooglePayController owner;
	private static final String illegalStateMessage;

	static {
		// Decodes the obfuscated constant.
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int position = index % 5;
			chars[index] ^= position == 0 ? 115 : position == 1 ? 52
					: position == 2 ? 98 : position == 3 ? 65 : 59;
		}
		illegalStateMessage = new String(chars).intern();
	}

	StartTask(GooglePayController googlePayController, String transactionId) {
		this.owner = googlePayController;
		this.transactionId = transactionId;
	}

	@Override
	public void run() {
		try {
			GooglePayController.getResultHandler(owner).show();

			if (GooglePayController.isProcessing(owner))
				throw new IllegalStateException(illegalStateMessage);
		} catch (Exception exception) {
			throw exception;
		}

		// Set before the query, so a second start while this one runs fails the processing check
		// above.
		GooglePayController.setProcessing(owner, true);
		GooglePayController.setPaymentPending(owner, false);
		GooglePayController.setToken(owner, transactionId);
		TokenPair tokenPair;
		try {
			tokenPair = GooglePayController.getClient(owner).queryStatus(transactionId,
					GooglePayController.getConfig(owner).getExtras());
			GooglePayController.setMessage(owner, tokenPair.getFirst());
			DatatransPaymentFragment paymentFragment = GooglePayController.getSavedState(owner);
			paymentFragment.startLegacyFlow(tokenPair.getSecond(), owner,
					GooglePayController.getActivity(owner));
		} catch (Exception exc) {
			// Clearing the flag lets a later start proceed after this failure.
			GooglePayController.setProcessing(owner, false);
			GooglePayController.getResultHandler(owner).hide();
			// The message passed here is the one stored from the query, or the earlier one if the
			// query itself failed.
			GooglePayController.getCallback(owner).onFailure2(exc,
					GooglePayController.getMessage(owner));
		}
	}
}
