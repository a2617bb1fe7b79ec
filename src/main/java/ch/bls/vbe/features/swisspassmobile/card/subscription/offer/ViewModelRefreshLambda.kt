package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

/**
 * Lambda that asks the view model to load the offers
 */
internal class ViewModelRefreshLambda(
    private val fragment: SubscriptionOfferListFragment
) : () -> Unit {
    
    override fun invoke() {
        // The view model is fetched when invoked, not at construction.
        fragment.viewModel.loadOffers()
    }
}
