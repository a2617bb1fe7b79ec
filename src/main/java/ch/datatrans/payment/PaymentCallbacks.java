/*
 * Reports a payment's outcome: success, success carrying extra data, or an error.
 */
package ch.datatrans.payment;

interface PaymentCallbacks {
    void onSuccess(String transactionId);

    void onSuccessWithData(String transactionId, String data);

    void onPaymentError(Exception e, String transactionId);
}
