package ch.datatrans.payment;

/** The user left the payment app without paying. */
class PaymentAbortException extends Exception {
}
