/*
 * Hosts the subscription renewal screen as a Compose fragment and fills in the checkout hooks of
 * SubscriptionRenewalFragmentBase with navigation, snackbar and loading behaviour. renderContent
 * reads SubscriptionRenewalViewModel state on each composition: tapping the date queues a
 * ClearEvent, the next composition opens the date picker, and a picked date requests a renewal
 * offer. Choosing an offer starts the payment flow. Errors reach the user through the view model's
 * event list, which renderContent drains and removes by id. Loading is shown when either the
 * fragment's own flag or the state's fullScreenLoading is set.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.renewal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.analytics.TrackingEvent2
import app.checkoutpayment.CheckoutPaymentData
import app.checkoutpayment.CheckoutViewModel
import app.renewal.SubscriptionRenewalFragmentBase
import app.renewal.SubscriptionRenewalNavigation as SubscriptionRenewalNavigationDirections
import subscription.renewal.SubscriptionRenewalScreenContent
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.utils.compose.components.BlsAppBar
import ch.bls.vbe.utils.compose.components.DatePicker
import exception.ExceptionWithCode
import kotlinx.coroutines.launch
import logging.Logger.logError

class SubscriptionRenewalFragment : SubscriptionRenewalFragmentBase(){

    override var startEvent: TrackingEvent2 = TrackingEvent2.SUBSCRIPTION_RENEW_START_EVENT
        private set
    override var successEvent: TrackingEvent2 = TrackingEvent2.SUBSCRIPTION_RENEW_SUCCESS_EVENT
        private set
    override var cancelEvent: TrackingEvent2 = TrackingEvent2.SUBSCRIPTION_RENEW_CANCEL_EVENT
        private set

    /**
     * Returned by createViewModel, so the checkout base class and this fragment drive the same
     * instance.
     */
    val viewModel: SubscriptionRenewalViewModel by viewModels()
    override fun createViewModel(): CheckoutViewModel {
        return viewModel
    }

    /**
     * Compose state, so a change made through renderLoading recomposes renderContent.
     */
    var loading by mutableStateOf(false)

    override fun processPayment(reservationToPay: AbstractReservation, paymentEvent: String) {
        navigator.navigate(
            SubscriptionRenewalNavigationDirections.paymentConfirmationAction(
                reservationToPay, paymentEvent
            )
        )
    }

    /**
     * Every exception gets the same generic snackbar. It is queued as an event rather than shown
     * here because the snackbar host only exists inside renderContent's composition.
     */
    override fun renderState(exception: ExceptionWithCode) {
        viewModel.addEvent(SubscriptionRenewalViewModel.SubscriptionEvent.ShowSnackBar(R.string.global_general_error))
        logError(exception)
    }

    override fun renderLoading(isLoading: Boolean) {
        loading = isLoading
    }

    override fun handlePaidTicket(paidTicketId: String) {
        super.handlePaidTicket(paidTicketId)
        // pop back to the destination of the second back stack entry
        val destinationId = findNavController().currentBackStack.value[1].destination.id
        // inclusive = false keeps that destination and removes everything above it.
        findNavController().popBackStack(destinationId, false)
    }

    override fun finishAfterReset() {
        navigator.navigate(
            SubscriptionRenewalNavigationDirections.actionToAcceptAgbDialog()
        )
    }

    override fun showErrorMessage(title: String, message: String) {
        navigator.navigate(
            SubscriptionRenewalNavigationDirections.infoDialogAction(title, message)
        )
    }


    @Composable
    override fun renderContent() {
        val snackbarHostState = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        // onOfferSelected needs an offer with a non-null validFrom, and onDismiss needs a
        // selectedDate; either null throws at the !! operator.
        Scaffold(
            topBar = {
                BlsAppBar(
                    title = stringResource(id = R.string.subscription_renewal_title),
                    onNavigateUp = { findNavController().popBackStack() })
            },
            snackbarHost = { SnackbarHost(snackbarHostState) }
        ) { contentPadding ->
            SubscriptionRenewalScreenContent(
                modifier = Modifier.fillMaxWidth(),
                offer = viewModel.getState().offer,
                isLoading = loading || viewModel.getState().fullScreenLoading,
                isButtonEnabled = !viewModel.getState().fullScreenLoading,
                showError = viewModel.getState().showFullScreenError,
                onDateClick = { viewModel.addEvent(SubscriptionRenewalViewModel.SubscriptionEvent.ClearEvent) },
                onOfferSelected = {
                    viewModel.startPaymentFlow(
                        CheckoutPaymentData(
                            offer = it,
                            validFrom = it.validFrom!!
                        )
                    )
                },
                onDismiss = { viewModel.requestRenewalOffer(viewModel.getState().selectedDate!!) }
            )
            // Each event is handled and then removed in the same pass, so a later recomposition
            // does not show the same snackbar or picker again.
            viewModel.getState().events.forEach { event ->
                when (event) {
                    is SubscriptionRenewalViewModel.SubscriptionEvent.ShowSnackBar -> {
                        // showSnackbar suspends until the snackbar is dismissed, so it runs in the
                        // composition's coroutine scope instead of blocking composition.
                        scope.launch {
                            snackbarHostState.showSnackbar(getString(event.stringResId))
                        }
                    }
                    is SubscriptionRenewalViewModel.SubscriptionEvent.ClearEvent -> {
                        // ClearEvent, which onDateClick adds, opens the date picker.
                        // openDatePicker is composable, so it has to be called from within this
                        // composition.
                        openDatePicker()
                    }
                }
                viewModel.removeEventsById(event.id)
            }
        }
    }

    @Composable
    private fun openDatePicker() {
        // The picker is bounded by the state's min and max dates and starts at the current
        // selection.
        val currentSelection = viewModel.getState().selectedDate
        val maxSelection = viewModel.getState().dateSelectionMax
        val minSelection = viewModel.getState().dateSelectionMin
        DatePicker(
            context = LocalContext.current,
            minDate = minSelection,
            maxDate = maxSelection,
            initialDate = currentSelection,
            onDateSelected = {
                viewModel.requestRenewalOffer(it)
            },
        )
    }

}
