package ch.datatrans.payment;

/**
 * To signal that something went wrong in the SDK.
 */
public class PaymentException extends RuntimeException {

    /**
     * To signal that something went wrong in the SDK.
     */
    public PaymentException(String message) {
        super(message);
    }

    /**
     * To signal that something went wrong in the SDK.
     */
    public PaymentException(String message, Throwable cause) {
        super(message, cause);
    }
}
