/*
 * Combines four callback interfaces into one listener type that adds no methods of its own.
 */
package ch.datatrans.payment;

interface PaymentListener extends ResultCallback2, FailureCallback, StringCallback, PaymentCallback {
}
