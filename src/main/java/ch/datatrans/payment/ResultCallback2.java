/*
 * Interface with a single onCancel method taking one string argument.
 */
package ch.datatrans.payment;

interface ResultCallback2 {
    void onCancel(String str);
}
