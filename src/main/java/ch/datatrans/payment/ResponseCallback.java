/*
 * Request lifecycle callback: a start signal, a SessionData result, or an error paired with a
 * method string.
 */
package ch.datatrans.payment;

interface ResponseCallback {

    void onStart();

    void onResult(SessionData response);

    void onError(Exception e, String method);

}
