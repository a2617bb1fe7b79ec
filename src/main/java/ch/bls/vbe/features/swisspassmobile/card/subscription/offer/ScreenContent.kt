/*
 * Renders the body of the subscription offer list screen from one UiState snapshot. The fragment
 * supplies the header, error, empty and footer composables and the handlers for zone plan,
 * validation, reload and date choice. Above the list sits a loading overlay, and the date picker
 * is shown when the shared showDatePicker flag is set. While composing, it also consumes the
 * pending view model events, showing snackbars in the given scope and reporting each event id
 * back.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.DatePicker
import ch.bls.vbe.utils.compose.components.LoadingOverlay
import ch.bls.vbe.utils.compose.components.OfferList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

// Scaffold content of the subscription offer list screen
internal class ScreenContent(
    private val uiState: SubscriptionOfferListViewModel.UiState,
    private val fragment: SubscriptionOfferListFragment,
    private val hideFooter: Boolean,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit,
    private val showDatePicker: MutableState<Boolean>,
    private val offersEnabled: Boolean,
    private val onOfferClick: (AbstractOffer) -> Unit,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val onEventHandled: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(pv: PaddingValues) {
        // The scaffold's inner padding keeps the content clear of its bars, and the background
        // fills the whole area behind it.
        Box(
            modifier = Modifier
                .background(BlsTheme.colors.background)
                .fillMaxSize()
                .padding(pv)
        ) {
            Column {
                // Weight 1 gives this column all height the footer leaves free, so the footer
                // stays at the bottom.
                Column(modifier = Modifier.weight(1f)) {
                    fragment.Header(
                        modifier = Modifier.fillMaxWidth(),
                        classType = uiState.classType,
                        validFrom = uiState.validFrom,
                        fareNetwork = uiState.fareNetwork,
                        onShowZonePlan = fragment::showZonePlan,
                        onDateButtonClicked = { showDatePicker.value = true },
                        onValidateClicked = fragment::onValidateClicked,
                    )
                    // A loading error takes priority over the offers; its retry calls the
                    // fragment's loadOffers.
                    if (uiState.errorLoadingOffers) {
                        fragment.ErrorLoadingOffers(
                            modifier = Modifier.fillMaxSize(),
                            onClick = fragment::loadOffers,
                        )
                    } else {
                        // The empty message appears only once loading has finished: with no offers
                        // and loading true, the empty OfferList is shown beneath the loading
                        // overlay instead.
                        if (uiState.offers.isEmpty() && !uiState.loading) {
                            fragment.NoOffersAvailable(
                                modifier = Modifier.fillMaxSize(),
                            )
                        } else {
                            val listPadding = 12.dp
                            OfferList(
                                modifier = Modifier.fillMaxSize()
                                    .padding(start = listPadding, top = 16.dp, end = listPadding),
                                offers = uiState.offers,
                                offersEnabled = offersEnabled,
                                onOfferClick = onOfferClick,
                            )
                        }
                    }
                }
                // With hideFooter set, the station footer and its edit handlers are left out
                // completely.
                if (!hideFooter) {
                    fragment.Footer(
                        originStationName = uiState.originStationName,
                        destinationStationName = uiState.destinationStationName,
                        onEditFromClicked = onFirstAction,
                        onEditToClicked = onSecondAction,
                    )
                }
            }
            // Declared after the column inside the Box, so it is drawn above the header, list and
            // footer.
            LoadingOverlay(
                modifier = Modifier.fillMaxSize(),
                showLoading = uiState.loading,
            )
            // The header's date button sets this flag; the picker starts at today's date and
            // passes the choice to the fragment.
            if (showDatePicker.value) {
                DatePicker(
                    owner = fragment.requireActivity(),
                    initialDate = LocalDate.now(),
                    onDateSelected = fragment::onDateSelected,
                )
                // Cleared in the same composition that called DatePicker, so the picker is not
                // requested again until the date button sets the flag once more.
                showDatePicker.value = false
            }
            // Events of every type are reported as handled, but only ShowSnackBar produces a
            // visible effect here.
            for (event in uiState.events) {
                if (event is SubscriptionOfferListViewModel.Event.ShowSnackBar) {
                    scope.launch {
                        snackbarHostState.showSnackbar(event.message)
                    }
                }
                // Called for each event whatever its type, right after any snackbar is launched
                // and without waiting for it to be dismissed.
                onEventHandled(event.id)
            }
        }
    }
}
