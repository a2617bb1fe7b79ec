/*
 * Receives a transaction id together with the card the transaction produced.
 */
package ch.datatrans.payment;

interface PaymentCallback {
    void onCardResult(String transactionId, CardInfo2 card);

}
