/*
 * Final PaymentException subtype with a message-only constructor and a message-with-cause
 * constructor, both passing straight to the superclass.
 */
package ch.datatrans.payment;

final class PaymentException2 extends PaymentException {
    PaymentException2(String message, Throwable cause) {
        super(message, cause);
    }

    PaymentException2(String message) {
        super(message);
    }
}
