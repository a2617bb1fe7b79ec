/*
 * Passes the given view model to ServiceLocator.find and calls clear on whatever that lookup
 * returns.
 */
package app.layout;

public final class ComponentCleaner {
    public static void clearComponent(PaymentViewModel2 paymentViewModel2) {
        ServiceLocator.find(paymentViewModel2).clear();
    }
}
