/*
 * Merges ResultCallback2, FailureCallback and StatusCallback into one interface so a single object
 * can implement all three.
 */
package ch.datatrans.payment;

interface CallbackBundle extends ResultCallback2, FailureCallback, StatusCallback {
}
