/*
 * Returns the renewal view model's fully qualified class name as a constant string, which is used
 * as its key.
 */
package app.renewal;

public final class SubscriptionRenewalViewModelName {

    public static String getViewModelName() {
        return "ch.bls.vbe.features.swisspassmobile.card.subscription.renewal.SubscriptionRenewalViewModel";
    }
}
