/*
 * Shows a Compose list of subscription offers and drives the checkout for the offer the user
 * picks. The screen reads everything it shows from the view model's uiState. User actions become
 * either view model calls (class type, valid-from date, retry, starting payment) or navigation to
 * station search, the zone plan or the checkout dialogs. The overridden hooks turn checkout
 * outcomes into UI state or navigation: loading, errors, a reservation to pay and a paid ticket.
 * Station search hands new schedule params back through a fragment result that onViewCreated
 * registers, and the view model takes them over.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import android.app.ActivityOptions
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.analytics.EventParam
import app.analytics.TrackingEvent2 as TrackingEvent
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.FareNetwork
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.features.station.search.ScheduleParams
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsButton
import ch.bls.vbe.utils.compose.components.Selector
import ch.bls.vbe.utils.compose.components.ButtonType
import ch.bls.vbe.utils.compose.components.ButtonUiState
import ch.bls.vbe.utils.compose.components.SelectorItem
import exception.ExceptionWithCode
import app.ui.util.iconRef
import kotlinx.coroutines.launch
import logging.Logger.logError
import org.joda.time.LocalDate
import app.checkoutpayment.CheckoutPaymentData
import app.checkoutpayment.CheckoutViewModel
import app.subscription3.HiltInjectableFragment
import app.subscription3.SubscriptionSelectionFragmentDirections
import java.util.Locale

class SubscriptionOfferListFragment : HiltInjectableFragment() {

    /**
     * Compose state that is written only by renderLoading and passed to the screen as isLoading.
     * While it is true, offer rows ignore taps.
     */
    var agbAccepted by mutableStateOf(false)

    val viewModel: SubscriptionOfferListViewModel by viewModels()

    override val startEvent: TrackingEvent = TrackingEvent.SUBSCRIPTION_BUY_START_EVENT

    override val successEvent: TrackingEvent = TrackingEvent.SUBSCRIPTION_BUY_SUCCESS_EVENT

    override val cancelEvent: TrackingEvent = TrackingEvent.SUBSCRIPTION_BUY_CANCEL_EVENT

    /**
     * Hands the base class the same fragment-scoped instance the screen reads from, so checkout
     * state and UI state live in one view model.
     */
    override fun createViewModel(): CheckoutViewModel = viewModel

    @Composable
    override fun renderContent() {
        // Wires the screen to the view model. The date callback receives epoch millis and turns
        // them back into a LocalDate. Both footer callbacks open station search and differ only in
        // the isArrivalTime flag they set. A tapped offer must have a non-null validFrom, because
        // the !! throws otherwise. The footer that carries onBack and onZone is composed only when
        // scheduleParams is non-null, and navigateToSubscriptionSelect relies on that.
        SubscriptionOfferListScreen(
            isLoading = agbAccepted,
            state = viewModel.uiState,
            onDateChanged = { viewModel.setValidFrom(LocalDate(it)) },
            onBack = { navigateToSubscriptionSelect(true) },
            onZone = { navigateToSubscriptionSelect(false) },
            onOffer = { viewModel.startPaymentFlow(CheckoutPaymentData(it, it.validFrom!!)) },
            hasNoSearch = viewModel.scheduleParams == null
        )
    }

    /**
     * Keeps only the date-picker flag and the snackbar host as local state; everything else it
     * shows comes from state. The class type setter and retry call the view model directly. The
     * body shows a spinner while loading, then the error view, then the empty message, then the
     * offer list. The first matching case wins, so loading hides an earlier error.
     */
    @Composable
    private fun SubscriptionOfferListScreen(
        isLoading: Boolean,
        state: SubscriptionOfferListViewModel.UiState,
        onDateChanged: (Long) -> Unit,
        onBack: () -> Unit,
        onZone: () -> Unit,
        onOffer: (AbstractOffer) -> Unit,
        hasNoSearch: Boolean
    ) {
        // whether the date picker dialog is shown
        var showDatePicker by remember { mutableStateOf(false) }
        val snackbarHostState = remember { SnackbarHostState() }
        val coroutineScope = rememberCoroutineScope()
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = stringResource(R.string.subscription_offer_list_title)) },
                    navigationIcon = {
                        IconButton(onClick = { findNavController().popBackStack() }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = BlsTheme.colors.appBar
                )
            },
            snackbarHost = { SnackbarHost(hostState = snackbarHostState) }
        ) { paddingValues ->
            val snackBarEvent = state.events.filterIsInstance<SubscriptionOfferListViewModel.Event.ShowSnackBar>().lastOrNull()
            // Keyed on the event's id, so the same text sent twice in a row shows twice.
            LaunchedEffect(snackBarEvent?.id) {
                // The effect also runs with a null key when no snackbar event exists, and then
                // nothing is shown.
                if (snackBarEvent != null) {
                    // Launched in the outer scope so the snackbar is not cancelled when the
                    // event changes and this effect restarts.
                    coroutineScope.launch { snackbarHostState.showSnackbar(snackBarEvent.message) }
                }
            }
            if (showDatePicker) {
                val context = LocalContext.current
                // Keyed on Unit, so one dialog is created each time showDatePicker turns true and
                // this block enters composition. It is not recreated on recomposition while the
                // flag stays true.
                LaunchedEffect(Unit) {
                    // Joda months run from 1 to 12, while the platform dialog uses 0 to 11. March
                    // is therefore passed in as 2, and a pick of month 2 comes back as LocalDate
                    // month 3. The dismiss listener resets the flag so that the next tap on the
                    // date opens a fresh dialog.
                    DatePickerDialog(
                        context,
                        { _, year, month, dayOfMonth ->
                            onDateChanged(LocalDate(year, month + 1, dayOfMonth).toDate().time)
                        },
                        state.validFrom.year,
                        state.validFrom.monthOfYear - 1,
                        state.validFrom.dayOfMonth
                    ).apply { setOnDismissListener { showDatePicker = false } }.show()
                }
            }
            // The header sits above a weighted box that takes all remaining height, and the footer
            // sits below that box.
            Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                Header(
                    classTypeCode = state.classType,
                    date = state.validFrom,
                    network = state.fareNetwork,
                    onClassTypeSelected = { viewModel.setClassType(it) },
                    onDateClick = { showDatePicker = true },
                    onNetworkClick = { showZonePlan(it) }
                )
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    when {
                        state.loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                        state.errorLoadingOffers -> ErrorLoadingOffers(onRetry = { viewModel.loadOffers() })
                        state.offers.isEmpty() -> NoOffersAvailable()
                        else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                            // Each row shows only the product name, and taps are disabled while
                            // isLoading is true.
                            items(state.offers) { offer ->
                                Text(
                                    text = offer.productName,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable(enabled = !isLoading) { onOffer(offer) }
                                        .padding(16.dp)
                                )
                            }
                        }
                    }
                }
                // Without schedule params there are no station names to show, and
                // navigateToSubscriptionSelect would fail on its !!, so the footer is left out.
                if (!hasNoSearch) {
                    Footer(
                        from = state.originStationName,
                        to = state.destinationStationName,
                        onFromClick = onBack,
                        onToClick = onZone
                    )
                }
            }
        }
    }

    /**
     * The network row appears only for a non-null network and opens that network's zone plan on
     * tap. The class selector maps index 0 to KLASSE_1 and index 1 to KLASSE_2, and any other
     * class code shows second class as selected. The same modifier parameter is applied to both
     * the network row and the selector row.
     */
    @Composable
    private fun Header(
        modifier: Modifier = Modifier,
        classTypeCode: ClassTypeCode,
        date: LocalDate,
        network: FareNetwork? = null,
        onClassTypeSelected: (ClassTypeCode) -> Unit = {},
        onDateClick: () -> Unit = {},
        onNetworkClick: (FareNetwork) -> Unit = {}
    ) {
        val firstClass = SelectorItem(
            stringResource(R.string.global_first_class_short),
            onClick = { onClassTypeSelected(ClassTypeCode.KLASSE_1) }
        )
        val secondClass = SelectorItem(
            stringResource(R.string.global_second_class_short),
            onClick = { onClassTypeSelected(ClassTypeCode.KLASSE_2) }
        )
        if (network != null) {
            Row(
                modifier = modifier
                    .clickable { onNetworkClick(network) }
                    .background(BlsTheme.colors.foreground4)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val logo = network.iconRef
                if (logo != null) {
                    FareNetworkIcon(logo = logo)
                    Spacer(modifier = Modifier.width(12.dp))
                }
                // Uses the fragment's getString rather than stringResource, upper-cased in the
                // device's default locale.
                val zoneOverview = getString(R.string.mfk_selection_action_zone_overview).uppercase(Locale.getDefault())
                Text(
                    text = zoneOverview,
                    color = BlsTheme.colors.colorAccent,
                    style = MaterialTheme.typography.body2
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Takes half of the available width, and SpaceBetween pushes the date selector to
                // the far end of the row.
                Selector(
                    modifier = Modifier.width(this@BoxWithConstraints.maxWidth / 2),
                    items = listOf(firstClass, secondClass),
                    selectedItemIndex = if (classTypeCode == ClassTypeCode.KLASSE_1) 0 else 1
                )
                DateSelector(date = date, onClick = onDateClick)
            }
        }
    }

    @Composable
    private fun FareNetworkIcon(modifier: Modifier = Modifier, logo: Int) {
        // Logos are compared by drawable resource id. Libero and Frimobil logos get an even 4dp
        // padding and the liberoLogoBorder colour. Every other logo gets wider horizontal padding
        // and the verbundLogoBorder colour.
        val isLibero = logo == FareNetwork.Libero.iconRef
        val isFrimobil = logo == FareNetwork.Frimobil.iconRef
        val paddingValues = if (!isLibero && !isFrimobil) {
            PaddingValues(horizontal = 6.dp, vertical = 4.dp)
        } else {
            PaddingValues(4.dp)
        }
        val borderColor = if (!isLibero && !isFrimobil) {
            BlsTheme.colors.verbundLogoBorder
        } else {
            BlsTheme.colors.liberoLogoBorder
        }
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(4.dp),
            color = Color.Gray,
            border = BorderStroke(1.dp, borderColor)
        ) {
            Image(
                painter = painterResource(id = logo),
                contentDescription = null,
                modifier = Modifier.padding(paddingValues)
            )
        }
    }

    /**
     * Two full-width text buttons: the origin name calls onFromClick and the destination name
     * calls onToClick.
     */
    @Composable
    private fun Footer(
        modifier: Modifier = Modifier,
        from: String,
        to: String,
        onFromClick: () -> Unit = {},
        onToClick: () -> Unit = {}
    ) {
        Surface(
            modifier = modifier.background(BlsTheme.colors.foreground4),
            elevation = 10.dp
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                BlsButton(Modifier.fillMaxWidth(), ButtonUiState(ButtonType.TEXT, from, onClick = onFromClick))
                BlsButton(Modifier.fillMaxWidth(), ButtonUiState(ButtonType.TEXT, to, onClick = onToClick))
            }
        }
    }

    /**
     * Formats the date with a Joda pattern as a two-digit day and month and a four-digit year,
     * separated by dots.
     */
    @Composable
    internal fun DateSelector(modifier: Modifier = Modifier, date: LocalDate, onClick: () -> Unit = {}) {
        val textStyle = MaterialTheme.typography.body2.copy(
            color = BlsTheme.colors.colorAccent,
            fontSize = 13.sp
        )
        Surface(
            modifier = modifier.clickable { onClick() },
            shape = RoundedCornerShape(4.dp),
            border = BorderStroke(1.dp, BlsTheme.colors.selectorBorder)
        ) {
            Text(
                text = date.toString("dd.MM.yyyy"),
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                style = textStyle
            )
        }
    }

    @Composable
    private fun NoOffersAvailable(modifier: Modifier = Modifier) {
        Box(modifier = modifier.padding(16.dp), contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.subscription_offer_list_message_no_offers_available),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        }
    }

    /**
     * The error text and retry button are stacked and centred, and retry calls back into
     * loadOffers.
     */
    @Composable
    private fun ErrorLoadingOffers(modifier: Modifier = Modifier, onRetry: () -> Unit = {}) {
        Box(modifier = modifier.padding(16.dp), contentAlignment = Alignment.Center) {
            Column {
                Text(
                    text = stringResource(R.string.global_general_error),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1
                )
                BlsButton(
                    Modifier.wrapContentWidth().align(Alignment.CenterHorizontally),
                    ButtonUiState(ButtonType.TEXT, stringResource(R.string.global_retry), onClick = onRetry)
                )
            }
        }
    }

    /**
     * Copies the schedule params with isArrivalTime set to openDetail: true from the origin button
     * and false from the destination button. It requires a non-null scheduleParams. The new params
     * come back through the result listener registered in onViewCreated.
     */
    private fun navigateToSubscriptionSelect(openDetail: Boolean) {
        navigator.navigate(
            SubscriptionSelectionFragmentDirections.actionToStationSearch(
                viewModel.scheduleParams!!.copy(isArrivalTime = openDetail),
                false
            )
        )
    }

    /**
     * Logs the zone-plan analytics event with the network name upper-cased. It then opens
     * networkPlanUrl in whichever app handles ACTION_VIEW for it, with a slide-in-from-right
     * animation.
     */
    internal fun showZonePlan(item: FareNetwork) {
        analytics.logEvent(
            TrackingEvent.SUBSCRIPTION_OFFERS_SHOW_ZONE_PLAN,
            bundleOf(EventParam.NETWORK_NAME.typeName to item.networkName.uppercase(Locale.getDefault()))
        )
        val options = ActivityOptions.makeCustomAnimation(activity, R.anim.slide_in_right, R.anim.slide_out_left)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.networkPlanUrl)), options.toBundle())
    }

    /**
     * Passes the reservation and the extra terms text on to the payment confirmation destination.
     */
    override fun processPayment(reservationToPay: AbstractReservation, additionalGtc: String) {
        navigator.navigate(SubscriptionSelectionFragmentDirections.actionToCheckoutPaymentConfirmation(reservationToPay, additionalGtc))
    }

    /**
     * Continues at the AcceptAgb dialog instead of leaving the screen.
     */
    override fun finishAfterReset() {
        navigator.navigate(SubscriptionSelectionFragmentDirections.actionToAcceptAgbDialog())
    }

    /**
     * Lets the base class handle the ticket first, then pops back to the entry at index 1 of the
     * back stack. Because inclusive is false, that entry stays on top and everything above it is
     * dropped. The back stack must hold at least two entries, or the index lookup throws.
     */
    override fun handlePaidTicket(paidTicketId: String) {
        super.handlePaidTicket(paidTicketId)
        // return to the second entry of the back stack
        val destinationId = findNavController().currentBackStack.value[1].destination.id
        findNavController().popBackStack(destinationId, false)
    }

    /**
     * Turns a checkout error into a generic snackbar event on the view model and logs the
     * exception. The event reaches the screen through state.events and the LaunchedEffect keyed on
     * the event id.
     */
    override fun renderState(exception: ExceptionWithCode) {
        viewModel.addEvent(SubscriptionOfferListViewModel.Event.ShowSnackBar(getString(R.string.global_general_error)))
        logError(exception)
    }

    /**
     * Only stores the flag, and the screen reads it as isLoading to block offer taps.
     */
    override fun renderLoading(isNational: Boolean) {
        agbAccepted = isNational
    }

    /**
     * Errors that have a title and message go to an info dialog rather than the snackbar.
     */
    override fun showErrorMessage(title: String, message: String) {
        navigator.navigate(SubscriptionSelectionFragmentDirections.actionToInfoDialog(title, message))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Station search returns its choice under this key, and the cast requires a ScheduleParams
        // stored at SCHEDULE_PARAMS_KEY. The listener is registered on each view creation, so the
        // result is received after returning from search.
        setFragmentResultListener("STATION_SEARCH_RESULT_KEY") { _, result ->
            val params = result.getSerializable("SCHEDULE_PARAMS_KEY") as ScheduleParams
            viewModel.updateScheduleParams(params)
        }
    }
}
