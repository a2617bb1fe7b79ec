package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode

/**
 * Lambda that handles class type selection
 */
internal class ClassTypeSelectionHandler(
    private val fragment: SubscriptionOfferListFragment
) : (ClassTypeCode) -> Unit {
    
    /**
     * The view model is looked up on each call, so the selection goes to the current one.
     */
    override fun invoke(classType: ClassTypeCode) {
        onClassTypeSelected(classType)
    }
    
    private fun onClassTypeSelected(classType: ClassTypeCode) {
        // Passes the selected class type on to the fragment's view model
        fragment.viewModel.setClassType(classType)
    }
}
