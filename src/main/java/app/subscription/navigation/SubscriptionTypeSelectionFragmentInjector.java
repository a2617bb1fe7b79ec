/*
 * Contract the generated component must implement so the Hilt base fragment can inject
 * SubscriptionTypeSelectionFragment.
 */
package app.subscription.navigation;

import ch.bls.vbe.features.swisspassmobile.card.subscription.typeselection.SubscriptionTypeSelectionFragment;

public interface SubscriptionTypeSelectionFragmentInjector {
    void inject(SubscriptionTypeSelectionFragment subscriptionTypeSelectionFragment);
}
