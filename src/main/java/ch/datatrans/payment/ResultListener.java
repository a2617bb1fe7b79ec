/*
 * Receives a transaction id with its CardInfo3 card on success, besides the inherited callbacks.
 */
package ch.datatrans.payment;

interface ResultListener extends ResultCallback2, FailureCallback {
    void onSuccess(String transactionId, CardInfo3 card);
}
