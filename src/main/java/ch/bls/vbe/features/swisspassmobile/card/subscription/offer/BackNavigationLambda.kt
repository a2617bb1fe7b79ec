package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.navigation.fragment.NavHostFragment

/**
 * Lambda that handles back navigation for the offer list screen
 */
internal class BackNavigationLambda(
    private val fragment: SubscriptionOfferListFragment
) : () -> Unit {
    
    /**
     * Keeps the fragment so the navigation runs at click time.
     */
    override fun invoke() {
        NavHostFragment.findNavController(fragment).navigateUp()
    }
}
