/*
 * Receives a single yes-or-no answer on whether payment is ready.
 */
package ch.datatrans.payment;

public interface ReadyToPayCallback {
    void onResult(boolean ready);
}
