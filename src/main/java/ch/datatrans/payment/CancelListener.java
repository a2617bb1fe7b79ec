/*
 * Joins the result, failure and status callbacks into one listener type.
 */
package ch.datatrans.payment;

interface CancelListener extends ResultCallback2, FailureCallback, StatusCallback {
}
