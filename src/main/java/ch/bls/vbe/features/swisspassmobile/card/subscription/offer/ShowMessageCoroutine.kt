/*
 * Shows a view model event's message in a snackbar. showMessage suspends, so it must run from a
 * coroutine.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.compose.material.SnackbarHostState

internal class ShowMessageCoroutine(
    private val snackbarHostState: SnackbarHostState,
    private val event: SubscriptionOfferListViewModel.Event
) {
    suspend fun showMessage() {
        // The cast throws ClassCastException unless the event is ShowSnackBar.
        val showEvent = event as SubscriptionOfferListViewModel.Event.ShowSnackBar
        snackbarHostState.showSnackbar(showEvent.message)
    }
}
