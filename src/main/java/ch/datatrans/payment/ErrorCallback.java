/*
 * Single-method callback through which an exception is reported to whoever supplied the
 * implementation.
 */
package ch.datatrans.payment;

interface ErrorCallback {
    void onException(Exception e);
}
