/*
 * Acts as a function value that takes a LocalDate; each call passes the date unchanged to the
 * fragment's view model as its valid-from date.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import org.joda.time.LocalDate

/**
 * Lambda that handles date selection
 */
internal class DateSelectionHandler(
    private val fragment: SubscriptionOfferListFragment
) : (LocalDate) -> Unit {
    
    override fun invoke(date: LocalDate) {
        onDateSelected(date)
    }
    
    private fun onDateSelected(date: LocalDate) {
        fragment.viewModel.setValidFrom(date)
    }
}
