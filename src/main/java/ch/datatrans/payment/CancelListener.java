package ch.datatrans.payment;

interface CancelListener extends ResultCallback2, FailureCallback {
    void onCardAuthorized(String transactionId, CardInfo2 card);
}
