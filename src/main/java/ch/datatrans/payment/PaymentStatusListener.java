/*
 * Reports session data on success or a cancel; failures come through FailureCallback.
 */
package ch.datatrans.payment;

interface PaymentStatusListener extends FailureCallback {
    void onSuccess(SessionData data);

    void onCancel();
}
