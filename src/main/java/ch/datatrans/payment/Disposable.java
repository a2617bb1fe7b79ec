package ch.datatrans.payment;

interface Disposable {

    /** Disposes this resource. */
    void dispose();
}
