/*
 * Callback that joins the string and status callbacks with a failure hook carrying the cause and a
 * transaction id.
 */
package ch.datatrans.payment;

interface FailureResultCallback extends StringCallback, StatusCallback {

    void onFailure2(Exception reason, String transactionId);
}
