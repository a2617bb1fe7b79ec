/*
 * Callback with one method that receives a string message.
 */
package ch.datatrans.payment;

interface MessageCallback {
    void onMessage(String str);
}
