/*
 * Contract the generated component implements so HiltInjectableFragment can inject a
 * SubscriptionOfferListFragment.
 */
package app.subscription3;

import ch.bls.vbe.features.swisspassmobile.card.subscription.offer.SubscriptionOfferListFragment;

public interface SubscriptionOfferListFragmentInjector {
    void injectSubscriptionOfferListFragment(SubscriptionOfferListFragment subscriptionOfferListFragment);
}
