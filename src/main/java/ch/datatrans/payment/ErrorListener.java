/*
 * Joins the message and response callbacks into one listener type.
 */
package ch.datatrans.payment;

interface ErrorListener extends MessageCallback, ResponseCallback {
}
