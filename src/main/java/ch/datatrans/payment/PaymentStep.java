/*
 * Adds a status callback to the message and response callback interfaces.
 */
package ch.datatrans.payment;

interface PaymentStep extends MessageCallback, ResponseCallback {

    void onStatus(PaymentConstants status);
}
