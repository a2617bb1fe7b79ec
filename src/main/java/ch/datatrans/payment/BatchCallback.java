/*
 * Receives the outcome of checking payment methods, with items or none.
 */
package ch.datatrans.payment;

import java.util.Collection;

interface BatchCallback {
    void onItemsCollected(Collection<PaymentMethodInfo> items);

    void onNoItemsCollected();
}
