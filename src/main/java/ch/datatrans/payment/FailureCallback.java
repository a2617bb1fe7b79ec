/*
 * Callback interface that receives the exception and a message when an operation fails.
 */
package ch.datatrans.payment;

interface FailureCallback {
	void onFailure(Exception exception, String message);
}
