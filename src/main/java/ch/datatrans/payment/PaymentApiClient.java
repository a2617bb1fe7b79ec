package ch.datatrans.payment;

/** Receives the status codes of a Samsung Pay payment. */
interface PaymentApiClient {
    void notifyStatus(int status);
}
