package ch.bls.vbe.features.mfk.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.domain.model.vbe.shop.Journey
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyRouteReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyZoneReservation
import ch.bls.vbe.utils.ui.dialogs.DialogAction
import app.checkoutpayment.CheckoutViewModel
import app.journey.items.EmptyJourneyItem
import app.journey.items.JourneyItem
import app.journey.items.UsedJourneyItem
import app.stationlist2.StationItem
import app.ui.binding.FragmentMfkDetailBinding
import exception.ExceptionWithCode
import javax.inject.Inject

/**
 * Detail of a multi-journey card: its rides, used and left, and the devaluation of one ride from a
 * departure station of the card's route, or, for a zone card, from the station chosen in the MFK
 * station list. A devalued ride opens its ticket.
 */
class MfkDetailFragment : HiltMfkDetailFragment() {

    @Inject
    lateinit var settingsManager: SettingsStore

    private val navArgs: MfkDetailFragmentArgs by navArgs()
    private val detailViewModel: MfkDetailViewModel by viewModels()
    private var binding: FragmentMfkDetailBinding? = null

    /** The departure station of a zone card's next ride, as the MFK station list returned it. */
    private var zoneStation: Station? = null

    private fun getBinding() = binding!!

    override fun createViewModel(): CheckoutViewModel = detailViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMfkDetailBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        detailViewModel.setReservation(navArgs.reservation!!)
        setFragmentResultListener(RESULT_KEY_STATION_SELECTION) { _, data ->
            val item = data.getSerializable(DATA_KEY_SELECTED_STATION) as? StationItem
            zoneStation = item?.let { Station.from(it.station) } ?: zoneStation
            detailViewModel.reservation.value?.let(::showReservation)
        }
        detailViewModel.reservation.observe(viewLifecycleOwner, ::showReservation)
        detailViewModel.devaluationLoading.observe(viewLifecycleOwner, ::renderLoading)
        detailViewModel.devaluedJourney.observe(viewLifecycleOwner, ::showJourneyTicket)
        detailViewModel.errorEvent.observe(viewLifecycleOwner) {
            if (it is ExceptionWithCode) renderState(it)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun showReservation(reservation: MultiJourneyReservation) {
        val content = reservation.reservationStatus.contentMultiJourney
        val journeys = content?.journeys.orEmpty()
        val total = content?.numberOfJourneys ?: 0
        val items: List<JourneyItem> = journeys.map { UsedJourneyItem(it) } +
            (journeys.size + 1..total).map { EmptyJourneyItem(it) }
        getBinding().mfkTitle.text = reservation.customTicketName ?: reservation.productName
        getBinding().mfkType.text = reservation.ticketInfoOne
        getBinding().classAndReduction.text = "${reservation.classTypeCode} / ${reservation.reductionCode}"
        getBinding().mfkValidity.text = getString(R.string.global_valid_to, reservation.validTo.toString("dd.MM.yyyy"))
        val layoutManager = LinearLayoutManager(requireContext())
        getBinding().journeyRecyclerView.layoutManager = layoutManager
        getBinding().journeyRecyclerView.adapter = JourneyAdapter(getBinding().journeyRecyclerView, layoutManager, items)
            .apply { setItemClickListener(::showJourneyTicket) }

        val ridesLeft = total - (content?.numberOfJourneysUsed ?: 0)
        val isZoneCard = reservation is MultiJourneyZoneReservation
        getBinding().locationBasedFooter.visibility = if (isZoneCard) View.VISIBLE else View.GONE
        getBinding().departureBasedFooter.visibility = if (isZoneCard) View.GONE else View.VISIBLE
        if (isZoneCard) {
            showZoneFooter(ridesLeft)
            return
        }
        val footer = getBinding().departureBasedFooter.binding
        footer.noJourneysLeftContainer.visibility = if (ridesLeft > 0) View.GONE else View.VISIBLE
        footer.departureStationSelection.visibility = if (ridesLeft > 0) View.VISIBLE else View.GONE
        if (reservation is MultiJourneyRouteReservation) {
            footer.departureStation1.setText(reservation.origin.name)
            footer.departureStation1.setOnClickListener { onDevalueClicked(reservation.origin) }
            footer.departureStation2.setText(reservation.destination.name)
            footer.departureStation2.setOnClickListener { onDevalueClicked(reservation.destination) }
        }
    }

    /** A zone card's footer: the chosen departure station, the button to change it and the devaluation. */
    private fun showZoneFooter(ridesLeft: Int) {
        val footer = getBinding().locationBasedFooter.binding
        val station = zoneStation
        footer.noJourneysLeft.visibility = if (ridesLeft > 0) View.GONE else View.VISIBLE
        footer.stationLayout.visibility = if (ridesLeft > 0) View.VISIBLE else View.GONE
        footer.stationSearchAnimation.visibility = View.GONE
        footer.departureLabel.setText(R.string.mfk_ticket_details_origin_station)
        footer.currentStation.text = station?.name ?: getString(R.string.mfk_detail_no_station_chosen)
        footer.changeStationBtn.setText(R.string.mfk_detail_change_station)
        footer.changeStationBtn.setOnClickListener {
            navigator.navigate(MfkDetailFragmentDirections.toMfkStationList(RESULT_KEY_STATION_SELECTION, DATA_KEY_SELECTED_STATION))
        }
        footer.primaryBtn.visibility = if (ridesLeft > 0 && station != null) View.VISIBLE else View.GONE
        footer.primaryBtn.setText(R.string.mfk_detail_devalue_ride)
        footer.primaryBtn.setOnClickListener { zoneStation?.let(::onDevalueClicked) }
    }

    private fun onDevalueClicked(station: Station) {
        if (settingsManager.isConfirmDevaluation) {
            setFragmentResultListener("RESULT_KEY_DEVALUE") { _, _ -> detailViewModel.devalue(station) }
            navigator.navigate(MfkDetailFragmentDirections.toDevalueConfirmationDialog(station.name,
                DialogAction(getString(R.string.global_action_ok), "RESULT_KEY_DEVALUE")))
        } else {
            detailViewModel.devalue(station)
        }
    }

    private fun showJourneyTicket(journey: Journey) {
        val reservation = detailViewModel.reservation.value ?: return
        navigator.navigate(MfkDetailFragmentDirections.toMfkRalreNex(journey, getBinding().classAndReduction.text.toString(), reservation))
    }

    override fun showErrorMessage(title: String, message: String) {
        navigator.navigate(MfkDetailFragmentDirections.toInfoDialog(title, message))
    }

    override fun finishAfterReset() {
        findNavController().navigateUp()
    }

    override fun renderState(state: ExceptionWithCode) {
        showErrorMessage(getString(R.string.global_error), getString(state.code))
    }

    override fun renderLoading(isLoading: Boolean) {
        getBinding().loadingOverlay.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun processPayment(reservation: AbstractReservation, gtcText: String) {
        navigator.navigate(MfkDetailFragmentDirections.toCheckoutPaymentConfirmation(reservation, gtcText))
    }

    private companion object {
        const val RESULT_KEY_STATION_SELECTION = "RESULT_KEY_STATION_SELECTION"
        const val DATA_KEY_SELECTED_STATION = "DATA_KEY_SELECTED_STATION"
    }
}
