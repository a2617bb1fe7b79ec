package ch.datatrans.payment;

import java.io.IOException;

/**
 * An interface for suppliers that can throw a PaymentFailure.
 */
@FunctionalInterface
interface ThrowingSupplier<T> {

    /**
     * Gets an instance of type T.
     * 
     * @throws PaymentFailure allows implementors to throw a PaymentFailure.
     * @throws IOException on I/O errors.
     */
    T get() throws PaymentFailure, IOException;
}
