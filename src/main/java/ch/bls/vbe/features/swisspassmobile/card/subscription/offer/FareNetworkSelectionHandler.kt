package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import ch.bls.vbe.domain.model.vbe.shop.FareNetwork

/**
 * Lambda that handles fare network selection
 */
internal class FareNetworkSelectionHandler(
    private val fragment: SubscriptionOfferListFragment
) : (FareNetwork) -> Unit {
    
    /**
     * Unlike the class type and date handlers, this goes through a fragment helper instead of the
     * view model.
     */
    override fun invoke(fareNetwork: FareNetwork) {
        onFareNetworkSelected(fareNetwork)
    }
    
    private fun onFareNetworkSelected(fareNetwork: FareNetwork) {
        // Passes the selected fare network on to the fragment
        fragment.showZonePlan(fareNetwork)
    }
}
