/*
 * Injection entry point for the renewal fragment; the base class's inject casts the generated
 * component to this type.
 */
package app.renewal;

import ch.bls.vbe.features.swisspassmobile.card.subscription.renewal.SubscriptionRenewalFragment;

public interface SubscriptionRenewalInjector {

    void injectSubscriptionRenewalFragment(SubscriptionRenewalFragment subscriptionRenewalFragment);
}
