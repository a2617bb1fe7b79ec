/*
 * Receives progress events, each carrying an int type, and completion events for a payment method.
 */
package ch.datatrans.payment;

interface TransactionCallback {
    void onComplete(PaymentMethodInfo info);

    void onProgress(PaymentMethodInfo info, int type);
}
