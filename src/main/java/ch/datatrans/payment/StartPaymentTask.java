/*
 * Runs one Google Pay start on the owner's state. It shows the result handler, refuses a run while
 * another is processing, and marks processing with no payment pending. It then asks the client for
 * a token pair: the first part becomes the owner's token, and the saved page starts its legacy
 * flow with the second. Any failure clears processing, hides the handler and reports the error
 * with the owner's current token.
 */
package ch.datatrans.payment;

import app.datatrans.DatatransPaymentFragment;

/** Starts a Google Pay payment: registers it with the payment service, then opens the wallet page it names. */
class StartPaymentTask implements Runnable {
    final GooglePayController owner;
    final Payment payment;

    StartPaymentTask(GooglePayController owner, Payment payment) {
        this.owner = owner;
        this.payment = payment;
    }

    @Override
    public void run() {
        GooglePayController.getResultHandler(owner).show();
        if (GooglePayController.isProcessing(owner)) {
            throw new IllegalStateException("a Google Pay payment is already running");
        }
        GooglePayController.setProcessing(owner, true);
        GooglePayController.setPaymentPending(owner, false);
        try {
            TokenPair tokenPair = GooglePayController.getClient(owner).sendPayment(payment, PaymentConstants.CONFIG,
                    GooglePayController.getConfig(owner));
            GooglePayController.setToken(owner, tokenPair.getFirst());
            DatatransPaymentFragment page = GooglePayController.getSavedState(owner);
            page.startLegacyFlow(tokenPair.getSecond(), owner, GooglePayController.getActivity(owner));
        } catch (Exception e) {
            GooglePayController.setProcessing(owner, false);
            GooglePayController.getResultHandler(owner).hide();
            // When sendPayment fails, setToken has not run, so the token reported is whatever the
            // owner held before this run.
            GooglePayController.getCallback(owner).onFailure2(e, GooglePayController.getToken(owner));
        }
    }
}
