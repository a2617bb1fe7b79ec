/*
 * Shows one multi-journey card and devalues its rides, with the reservation from the navigation
 * arguments seeded into MfkDetailViewModel, whose LiveData then drive every redraw. Results come
 * back from other screens through fragment result keys: the station list, the rename dialog and
 * the devaluation confirmation. The zone card's chosen station lives only in zoneStation, so each
 * change to it must call showReservation again by hand. The view binding exists only between
 * onCreateView and onDestroyView, and every view access goes through getBinding within that
 * window.
 */
package ch.bls.vbe.features.mfk.detail

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.Journey
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyRouteReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyZoneReservation
import ch.bls.vbe.features.station.search.ScheduleParams
import ch.bls.vbe.utils.ui.dialogs.DialogAction
import ch.bls.vbe.utils.ui.dialogs.Validator
import app.error.ErrorMessage
import app.checkoutpayment.CheckoutViewModel
import app.journey.items.EmptyJourneyItem
import app.journey.items.JourneyItem
import app.journey.items.UsedJourneyItem
import app.stationlist2.ProgressListItem
import app.stationlist2.StationItem
import app.ui.binding.FragmentMfkDetailBinding
import exception.ExceptionWithCode
import javax.inject.Inject

/**
 * Detail of a multi-journey card: its rides, used and left, and the devaluation of one ride from a
 * departure station of the card's route, or, for a zone card, from the station chosen in the MFK
 * station list (or the one nearest to the device). A devalued ride opens its ticket. Its menu renames
 * the card, buys it again (the MFK search) and tells about multi-journey tickets.
 */
class MfkDetailFragment : HiltMfkDetailFragment() {

    /**
     * Read only for isConfirmDevaluation, which decides whether a devaluation first asks for
     * confirmation.
     */
    @Inject
    lateinit var settingsManager: SettingsStore

    private val navArgs: MfkDetailFragmentArgs by navArgs()
    private val detailViewModel: MfkDetailViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views while its
     * view is gone.
     */
    private var binding: FragmentMfkDetailBinding? = null

    /** The departure station of a zone card's next ride, as the MFK station list returned it. */
    private var zoneStation: Station? = null

    /**
     * Throws NullPointerException outside the view's lifetime, so it must only be reached from
     * callbacks tied to viewLifecycleOwner or to user clicks on live views.
     */
    private fun getBinding() = binding!!

    /**
     * Returns the same instance the `viewModels()` delegate gives this fragment, so the base class
     * and the observers below share one view model.
     */
    override fun createViewModel(): CheckoutViewModel = detailViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMfkDetailBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        // The reservation argument is required: a null throws here, before any observer is
        // attached.
        detailViewModel.setReservation(navArgs.reservation!!)
        getBinding().menu.setOnClickListener(::openMenu)
        // A StationItem sets the zone station at once, while a ProgressListItem only starts the
        // nearest-station lookup, whose answer arrives later through nearestStation. Any other
        // item leaves zoneStation unchanged.
        setFragmentResultListener(RESULT_KEY_STATION_SELECTION) { _, data ->
            when (val item = data.getSerializable(DATA_KEY_SELECTED_STATION)) {
                is StationItem -> zoneStation = Station.from(item.station)
                // "Use current location": the station nearest to the device
                is ProgressListItem -> detailViewModel.findNearestStation()
            }
            // zoneStation is not observable, so the footer is redrawn from the current reservation
            // to show the new choice.
            detailViewModel.reservation.value?.let(::showReservation)
        }
        // The rename dialog's result bundle uses DATA_KEY_NAME, the key its DialogAction seeds in
        // openMenu.
        setFragmentResultListener(RESULT_KEY_RENAME) { _, data -> detailViewModel.rename(data.getString(DATA_KEY_NAME)) }
        // Completes the "current location" choice: the nearest station becomes the zone station
        // and the footer is redrawn.
        detailViewModel.nearestStation.observe(viewLifecycleOwner) { station ->
            zoneStation = station
            detailViewModel.reservation.value?.let(::showReservation)
        }
        detailViewModel.reservation.observe(viewLifecycleOwner, ::showReservation)
        detailViewModel.devaluationLoading.observe(viewLifecycleOwner, ::renderLoading)
        detailViewModel.devaluedJourney.observe(viewLifecycleOwner, ::showJourneyTicket)
        // Errors carrying a code show that code's text, and anything else shows the generic
        // unknown error.
        detailViewModel.errorEvent.observe(viewLifecycleOwner) {
            if (it is ExceptionWithCode) renderState(it)
            else renderState(ErrorMessage.UnknownError)
        }
    }

    override fun onDestroyView() {
        // Cleared before super so that no later call during teardown can reach stale views.
        binding = null
        super.onDestroyView()
    }

    /**
     * Rebuilds the whole screen from one reservation, covering title, type, class and fare,
     * validity, the ride list and the footer that matches the card kind.
     */
    private fun showReservation(reservation: MultiJourneyReservation) {
        val content = reservation.reservationStatus.contentMultiJourney
        val journeys = content?.journeys.orEmpty()
        val total = content?.numberOfJourneys ?: 0
        // Used rides come first, then numbered placeholders for the rest. For example, 2 journeys
        // out of 6 give two UsedJourneyItems plus EmptyJourneyItems 3, 4, 5 and 6. If there are as
        // many journeys as the total, or more, the range is empty, and missing content yields no
        // items at all.
        val items: List<JourneyItem> = journeys.map { UsedJourneyItem(it) } +
            (journeys.size + 1..total).map { EmptyJourneyItem(it) }
        getBinding().mfkTitle.text = reservation.customTicketName ?: reservation.productName
        getBinding().mfkType.text = reservation.ticketInfoOne
        // An unknown class yields an empty string, so the text then starts with " / ".
        getBinding().classAndReduction.text = "${classText(reservation.classTypeCode)} / ${reductionText(reservation.reductionCode)}"
        getBinding().mfkValidity.text = "${getString(R.string.global_valid_to)} ${reservation.validTo.toString("dd.MM.yyyy")}"
        // A new layout manager and adapter are made on every redraw. A tap on a ride opens its
        // ticket.
        val layoutManager = LinearLayoutManager(requireContext())
        getBinding().journeyRecyclerView.layoutManager = layoutManager
        getBinding().journeyRecyclerView.adapter = JourneyAdapter(getBinding().journeyRecyclerView, layoutManager, items)
            .apply { setItemClickListener(::showJourneyTicket) }

        // Counts from numberOfJourneysUsed rather than the listed journeys. For example, a total
        // of 6 with 6 used gives 0, which hides the station selection and shows the
        // no-journeys-left notice.
        val ridesLeft = total - (content?.numberOfJourneysUsed ?: 0)
        val isZoneCard = reservation is MultiJourneyZoneReservation
        getBinding().locationBasedFooter.visibility = if (isZoneCard) View.VISIBLE else View.GONE
        getBinding().departureBasedFooter.visibility = if (isZoneCard) View.GONE else View.VISIBLE
        // A zone card uses only the location-based footer, so the route footer setup below is
        // skipped.
        if (isZoneCard) {
            showZoneFooter(ridesLeft)
            return
        }
        val footer = getBinding().departureBasedFooter.binding
        footer.noJourneysLeftContainer.visibility = if (ridesLeft > 0) View.GONE else View.VISIBLE
        footer.departureStationSelection.visibility = if (ridesLeft > 0) View.VISIBLE else View.GONE
        // A route card offers both ends of its route as departure stations, and each button
        // devalues from its own end.
        if (reservation is MultiJourneyRouteReservation) {
            footer.departureStation1.setText(reservation.origin.name)
            footer.departureStation1.setOnClickListener { onDevalueClicked(reservation.origin) }
            footer.departureStation2.setText(reservation.destination.name)
            footer.departureStation2.setOnClickListener { onDevalueClicked(reservation.destination) }
        }
    }

    /** A zone card's footer: the chosen departure station, the button to change it and the devaluation. */
    private fun showZoneFooter(ridesLeft: Int) {
        // The search animation is always hidden here, and the label and button texts are set again
        // on every redraw.
        val footer = getBinding().locationBasedFooter.binding
        val station = zoneStation
        footer.noJourneysLeft.visibility = if (ridesLeft > 0) View.GONE else View.VISIBLE
        footer.stationLayout.visibility = if (ridesLeft > 0) View.VISIBLE else View.GONE
        footer.stationSearchAnimation.visibility = View.GONE
        footer.departureLabel.setText(R.string.mfk_ticket_details_origin_station)
        // Until a station is chosen, a placeholder text stands in for the station name.
        footer.currentStation.text = station?.name ?: getString(R.string.mfk_detail_no_station_chosen)
        footer.changeStationBtn.setText(R.string.mfk_detail_change_station)
        footer.changeStationBtn.setOnClickListener {
            // The keys are passed to the station list so that its result reaches the listener
            // registered in onViewCreated.
            navigator.navigate(MfkDetailFragmentDirections.toMfkStationList(RESULT_KEY_STATION_SELECTION, DATA_KEY_SELECTED_STATION))
        }
        // Devaluing needs both a ride left and a chosen station.
        footer.primaryBtn.visibility = if (ridesLeft > 0 && station != null) View.VISIBLE else View.GONE
        footer.primaryBtn.setText(R.string.mfk_detail_devalue_ride)
        // Reads zoneStation at click time, so a station chosen after this redraw is still the one
        // used.
        footer.primaryBtn.setOnClickListener { zoneStation?.let(::onDevalueClicked) }
    }

    /** The class and the fare as the ticket list names them. */
    private fun classText(classType: ClassTypeCode) = when (classType) {
        // Any class other than first or second shows nothing.
        ClassTypeCode.KLASSE_1 -> getString(R.string.global_first_class)
        ClassTypeCode.KLASSE_2 -> getString(R.string.global_second_class)
        else -> ""
    }

    private fun reductionText(reduction: ReductionCode) = when (reduction) {
        // Every reduction other than these three is shown as full fare.
        ReductionCode.HTA -> getString(R.string.global_half_fare)
        ReductionCode.GA_1KL -> getString(R.string.global_ga_first_class)
        ReductionCode.GA_2KL -> getString(R.string.global_ga_second_class)
        else -> getString(R.string.global_full_fare)
    }

    private fun openMenu(view: View) {
        // Without a loaded reservation the menu does not open.
        val reservation = detailViewModel.reservation.value ?: return
        val popupMenu = PopupMenu(ContextThemeWrapper(context, R.style.PopupMenuStyle), view)
        val renameItem = popupMenu.menu.add(R.string.menu_mfk_rename_ticket)
        val buyAgainItem = popupMenu.menu.add(R.string.mfk_detail_buy_again)
        val infoItem = popupMenu.menu.add(R.string.global_more_information)
        popupMenu.setOnMenuItemClickListener {
            // Compares the clicked MenuItem against the objects that add returned, so no item ids
            // are needed.
            when (it) {
                // The dialog starts with the custom name, or else the product name. For the
                // validator, "" passes, "  " fails with the error text and "A" passes.
                renameItem -> navigator.navigate(MfkDetailFragmentDirections.toSingleInputDialog(
                    getString(R.string.ticket_customname_dialog_title), "",
                    reservation.customTicketName ?: reservation.productName,
                    DialogAction(getString(R.string.global_action_save), RESULT_KEY_RENAME, bundleOf(DATA_KEY_NAME to "")),
                    object : Validator() {
                        // An empty name goes back to the product's name; only blanks are refused
                        override fun validate(text: String) =
                            if (text.isNotEmpty() && text.isBlank()) ValidationResponse(false, getString(R.string.ticket_customname_dialog_error))
                            else ValidationResponse(true)
                    }))
                // A route card's search starts from its route; a zone card's from no station
                buyAgainItem -> navigator.navigate(MfkDetailFragmentDirections.toStationSearchNavGraph(
                    (reservation as? MultiJourneyRouteReservation)?.let { route ->
                        ScheduleParams(
                            startLocation = LocationElement(route.origin.uicCode.toString(), route.origin.name, 0.0, 0.0),
                            endLocation = LocationElement(route.destination.uicCode.toString(), route.destination.name, 0.0, 0.0))
                    } ?: ScheduleParams(), true, false, false))
                // Reuses showErrorMessage, which only opens an info dialog with the given title
                // and text.
                infoItem -> showErrorMessage(getString(R.string.multi_journey_info_mfk_title),
                    getString(R.string.multi_journey_info_mfk_introduction))
            }
            // Returning true marks every click as handled.
            true
        }
        popupMenu.show()
    }

    private fun onDevalueClicked(station: Station) {
        // The listener is registered before navigating so that the dialog's OK result is caught.
        // Registering it again for the same key replaces the earlier listener, so only the station
        // of the latest request is devalued.
        if (settingsManager.isConfirmDevaluation) {
            setFragmentResultListener("RESULT_KEY_DEVALUE") { _, _ -> detailViewModel.devalue(station) }
            navigator.navigate(MfkDetailFragmentDirections.toDevalueConfirmationDialog(station.name,
                DialogAction(getString(R.string.global_action_ok), "RESULT_KEY_DEVALUE")))
        } else {
            // Without confirmation the devaluation starts at once. devaluationLoading shows the
            // overlay, and devaluedJourney opens the ticket.
            detailViewModel.devalue(station)
        }
    }

    /**
     * Shared by the adapter's ride clicks and the devaluedJourney observer. It sends the shown
     * class-and-fare text along with the journey and the reservation.
     */
    private fun showJourneyTicket(journey: Journey) {
        val reservation = detailViewModel.reservation.value ?: return
        navigator.navigate(MfkDetailFragmentDirections.toMfkRalreNex(journey, getBinding().classAndReduction.text.toString(), reservation))
    }

    override fun showErrorMessage(title: String, message: String) {
        // Every message, including errors, is shown through the same info dialog.
        navigator.navigate(MfkDetailFragmentDirections.toInfoDialog(title, message))
    }

    override fun finishAfterReset() {
        findNavController().navigateUp()
    }

    override fun renderState(state: ExceptionWithCode) {
        // The exception's code is used as a string resource id for the message.
        showErrorMessage(getString(R.string.global_error), getString(state.code))
    }

    override fun renderLoading(isLoading: Boolean) {
        // Covers the screen while a devaluation runs.
        getBinding().loadingOverlay.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun processPayment(reservation: AbstractReservation, gtcText: String) {
        // Hands the reservation and terms text to the checkout confirmation screen.
        navigator.navigate(MfkDetailFragmentDirections.toCheckoutPaymentConfirmation(reservation, gtcText))
    }

    /**
     * Request and bundle keys shared between this fragment's listeners and the screens it opens.
     */
    private companion object {
        const val RESULT_KEY_STATION_SELECTION = "RESULT_KEY_STATION_SELECTION"
        const val DATA_KEY_SELECTED_STATION = "DATA_KEY_SELECTED_STATION"
        const val RESULT_KEY_RENAME = "RESULT_KEY_RENAME"
        const val DATA_KEY_NAME = "DATA_KEY_NAME"
    }
}
