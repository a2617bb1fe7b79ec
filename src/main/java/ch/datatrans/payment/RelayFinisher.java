/*
 * Clears the relay activity's pending request and result, resets the relay state held by
 * PaymentUtils, and then finishes the activity, so it closes with nothing left pending.
 */
package ch.datatrans.payment;

class RelayFinisher implements Runnable {
    final ExternalProcessRelayActivity activity;

    RelayFinisher(ExternalProcessRelayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ExternalProcessRelayActivity.setPendingRequest(activity, null);
        ExternalProcessRelayActivity.setPendingResult(activity, null);
        PaymentUtils.resetRelayState();
        activity.finish();
    }
}
