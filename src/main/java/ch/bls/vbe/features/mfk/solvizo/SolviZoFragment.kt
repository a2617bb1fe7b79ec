/*
 * Shows a filterable list of ticket offers for a zone or day-pass search, lets the user pick
 * travel class and fare, and starts checkout for a chosen offer. onCreate reads the schedule
 * parameters from the navigation arguments. onViewCreated then wires the views, subscribes to the
 * view model and requests offers. Each filteredOffers emission replaces the local offers list that
 * the adapter shares, keeps the user's selection, and derives mfkType, which drives the zone-plan
 * button and the analytics. The base class's checkout callbacks lead here to navigation, analytics
 * and the error panel, and a paid ticket is posted as a result before the back stack is popped to
 * the tickets screen.
 */
package ch.bls.vbe.features.mfk.solvizo

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventParam
import app.analytics.TrackingEvent2
import app.checkoutpayment.CheckoutPaymentData
import app.checkoutpayment.CheckoutViewModel
import app.error.ErrorMessage
import app.fare.FareSelection
import logging.Logger2
import app.ui.binding.FragmentMfkSelectionBinding
import app.ui.util.iconRef
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.MfkType
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.features.station.search.ScheduleParams
import exception.ExceptionWithCode
import java.util.Locale
import solvizo.navigation.SolviZoFragmentArgs
import solvizo.navigation.SolviZoFragmentBase
import solvizo.navigation.MfkSelectionFragmentDirections
import offerlist.OfferItem
import offerlist.OfferListAdapter
import org.joda.time.LocalDateTime

/**
 * Screen logic stays here, while the payment steps come from SolviZoFragmentBase through the
 * overridden callbacks below.
 */
class SolviZoFragment : SolviZoFragmentBase() {
    /**
     * Returned by createViewModel as well, so the base class's checkout flow runs on this
     * same instance.
     */
    private val viewModel by viewModels<SolviZoViewModel>()
    private val navArgs: SolviZoFragmentArgs by navArgs()
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter below relies on
     * that window.
     */
    private var _binding: FragmentMfkSelectionBinding? = null
    private lateinit var adapter: OfferListAdapter
    /**
     * The same list instance is handed to OfferListAdapter, so it is only ever changed in place
     * (clear/addAll) and never reassigned.
     */
    private val offers = mutableListOf<OfferItem>()
    private lateinit var scheduleParams: ScheduleParams
    /**
     * Null when there are no offers or the first offer's product number maps to no type; zone
     * plan, fare icon and analytics all read it.
     */
    private var mfkType: MfkType? = null

    override fun createViewModel(): CheckoutViewModel = viewModel

    private val binding: FragmentMfkSelectionBinding
        get() {
            // Throws NullPointerException if touched after onDestroyView, for example from a late
            // callback.
            return _binding!!
        }

    /**
     * Writes into the filter held by the view model, so the choice survives view recreation, then
     * re-filters through applyFilter.
     */
    private val onClassSelected: (FareSelection.TravelClass) -> Unit = { selectedOption ->
        Logger2.log("onMfkFilter.ClassChanged(selectedOption:$selectedOption)")
        viewModel.filter.selectedClass = selectedOption
        applyFilter(viewModel.filter)
    }

    private val onFareSelected: (FareSelection.FareType2) -> Unit = { selectedOption ->
        Logger2.log("onFareFilterChanged(selectedOption:$selectedOption)")
        viewModel.filter.selectedFare = selectedOption
        applyFilter(viewModel.filter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before any view exists, so setupScheduleLabels and fetchMfkOffers can rely on it.
        scheduleParams = navArgs.scheduleParams
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the base class's side effects matter here; its returned view is ignored in favour
        // of the inflated binding.
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = FragmentMfkSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they stop at onDestroyView and are
        // registered again for each new view.
        observeViewModel()

        val title = if (isLanriMex) getString(R.string.global_multiple_day_ticket) else getString(R.string.global_mfk)

        binding.toolbar.title = title
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)

        binding.firstClassText.text = getString(R.string.global_first_class_short)
        binding.secondClassText.text = getString(R.string.global_second_class_short)

        binding.firstClassItem.setOnClickListener(::onFirstClassClicked)
        binding.secondClassItem.setOnClickListener(::onSecondClassClicked)

        binding.fullFareText.text = "1/1"
        binding.halfFareText.text = "1/2"

        binding.fullFareItem.setOnClickListener(::onFullFareClicked)
        binding.halfFareItem.setOnClickListener(::onHalfFareClicked)

        binding.zonePlan.text = getString(R.string.mfk_selection_action_zone_overview)

        binding.zonePlanContainer.setOnClickListener(::onZoneOverviewClicked)

        // True for either search flag; only then are origin and destination shown, otherwise their
        // holder is removed from layout.
        if (isDayPassOrMultiDay) {
            setupScheduleLabels()
        } else {
            binding.originDestinationHolder.visibility = View.GONE
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The layoutManager!! is safe because it is assigned just above.
        adapter = OfferListAdapter(
            binding.recyclerView, binding.recyclerView.layoutManager!!, offers
        )

        adapter.setOnBuyOfferClickListener { offerToBuy ->
            Logger2.log("onBuyOfferClicked()")
            // The offer is valid from the moment the buy button is tapped.
            viewModel.startPaymentFlow(CheckoutPaymentData(offer = offerToBuy, validFrom = LocalDateTime.now()))
        }

        binding.recyclerView.adapter = adapter

        // Redraws the class and fare chips from the view model's filter, which may already hold a
        // choice from a previous view.
        updateFilterUi(viewModel.filter)

        // Results come back through filteredOffers, loadingState and errorEvent observed above;
        // onRetryClicked repeats this exact call.
        viewModel.fetchMfkOffers(
            filter = viewModel.filter,
            scheduleParams = scheduleParams,
            hasUniqueZone = isDayPassOrMultiDay,
            gotWarnings = isLanriMex
        )
    }

    private fun observeViewModel() {
        observeLoading()
        observeErrors()
        observeOffers()
    }

    private fun observeErrors() {
        viewModel.errorEvent.observe(viewLifecycleOwner, ::handleError)
    }

    private fun observeLoading() {
        viewModel.loadingState.observe(viewLifecycleOwner){ loading ->
            if (loading == true) {
                binding.loadingOverlay.root.visibility = View.VISIBLE
            } else {
                binding.loadingOverlay.root.visibility = View.GONE

            }
        }
    }

    private fun observeOffers() {
        viewModel.filteredOffers.observe(viewLifecycleOwner) { filteredOffers ->
            showStatePanel(false)
            // setOffers must run before offers.clear(), because it reads the previous selection
            // from the old contents.
            setOffers(filteredOffers)
            // Example: new list [A, B] with no carried-over selection gets A selected; an empty
            // list shows the no-results panel instead.
            if (filteredOffers.isEmpty()) {
                showNoResults()
            } else if (filteredOffers.none { it.isSelected }) {
                filteredOffers[0].isSelected = true
            }

            // Refilled in place so the adapter's reference stays valid; notifyDataSetChanged
            // redraws every row.
            offers.clear()
            offers.addAll(filteredOffers)
            adapter.notifyDataSetChanged()

            // Only the first offer decides the type, so all offers in a list are treated as one
            // fare network.
            mfkType = offers.firstOrNull()?.offer?.novaProductNumber?.let {
                MfkType.byProductId(it)
            }

            // The zone-plan button appears for any known type except DV; its content turns
            // INVISIBLE rather than GONE so the layout keeps its space.
            binding.zonePlanContainer.visibility =
                if (mfkType != null && mfkType != MfkType.DV) View.VISIBLE else View.GONE
            binding.zonePlanContent.visibility =
                if (mfkType == null) View.INVISIBLE else View.VISIBLE
            // When the network has no iconRef the previous image is left as it is.
            mfkType?.fareNetwork?.let { network ->
                network.iconRef?.let {
                    binding.fareIcon.setImageResource(it)
                }
            }
        }
    }

    /**
     * Chips update at once; the filtered list arrives later through filteredOffers.
     */
    private fun applyFilter(fareSelection: FareSelection) {
        updateFilterUi(fareSelection)
        viewModel.applyFilter(fareSelection)
    }

    // Carries the current selection over to the new offer with the same product name (first line)
    private fun setOffers(newOffers: List<OfferItem>) {
        val oldSelection = offers.find { it.isSelected }
        val oldFoundInNew =
            newOffers.find { it.offer.productName.substringBefore("\n") == oldSelection?.offer?.productName?.substringBefore("\n") }
        oldFoundInNew?.isSelected = true
        oldSelection?.isSelected = false

    }


    /**
     * Both texts depend on the search flag, and the button opens the matching information sheet.
     */
    private fun showNoResults() {
        val title = if (isLanriMex) getString(R.string.multi_journey_request_daypass_no_result_title)
        else getString(R.string.multi_journey_request_mfk_no_result_title)
        val message = if (isLanriMex) getString(R.string.multi_journey_request_daypass_no_result_details)
        else getString(R.string.multi_journey_request_mfk_no_result_details)
        showStatePanel(
            true,
            title,
            message,
            true,
            getString(R.string.global_more_information),
            ::onMoreInfoClicked
        )
    }

    /**
     * Each chip's selected state is set by equality, so within a group only the chip equal to the
     * filter value is selected.
     */
    private fun updateFilterUi(selectedOption: FareSelection) {
        binding.firstClassItem.setSelected(FareSelection.TravelClass.FIRST == selectedOption.selectedClass)
        binding.secondClassItem.setSelected(FareSelection.TravelClass.SECOND == selectedOption.selectedClass)
        binding.fullFareItem.setSelected(FareSelection.FareType2.FULL == selectedOption.selectedFare)
        binding.halfFareItem.setSelected(FareSelection.FareType2.HALF == selectedOption.selectedFare)
    }

    /**
     * A geo-point location shows the current-location text instead of a name; a null location
     * leaves the label text null.
     */
    private fun setupScheduleLabels() {
        binding.originDestinationHolder.visibility = View.VISIBLE
        binding.origLabel.text = getString(R.string.schedule_label_from)
        binding.origName.text =
            if (scheduleParams.startLocation?.isAGeoPoint() == true) getString(R.string.station_current_location_description)
            else scheduleParams.startLocation?.locationName

        binding.origName.setOnClickListener(::onFromClicked)

        binding.destLabel.text = getString(R.string.schedule_label_to)
        binding.destName.text =
            if (scheduleParams.endLocation?.isAGeoPoint() == true) getString(R.string.station_current_location_description)
            else scheduleParams.endLocation?.locationName
        binding.destName.setOnClickListener(::onToClicked)
    }

    /**
     * Reached through renderLoading during checkout; it blocks touches with its own overlay, which
     * is separate from loadingOverlay driven by loadingState.
     */
    private fun setLoading(loading: Boolean) {
        adapter.setLoading(loading)
        binding.blockingOverlay.visibility = if (loading) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun showStatePanel(
        show: Boolean,
        title: String? = null,
        message: String? = null,
        showButton: Boolean = true,
        buttonText: String? = null,
        listener: View.OnClickListener? = null
    ) {
        if (show) {
            binding.errorContainer.root.visibility = View.VISIBLE
            binding.errorContainer.titleTv.apply {
                // A null title or message hides that view as INVISIBLE so the panel keeps its
                // layout.
                if (title == null) visibility = View.INVISIBLE
                else text = title
            }
            binding.errorContainer.messageTv.apply {
                if (message == null) visibility = View.INVISIBLE
                else text = message
            }

            if (showButton) {
                binding.errorContainer.actionButton.visibility = View.VISIBLE
                binding.errorContainer.actionButton.text = buttonText
                binding.errorContainer.actionButton.setOnClickListener(listener)
            } else {
                binding.errorContainer.actionButton.visibility = View.GONE
            }
        } else {
            binding.errorContainer.root.visibility = View.GONE
        }
    }

    /**
     * when takes the first matching branch, so the two specific error types are handled before the
     * general ErrorMessage case.
     */
    private fun handleError(throwable: Throwable) {
        showStatePanel(false)
        when (throwable) {
            is ErrorMessage.OfferNoTextError -> showNoResults()
            is ErrorMessage.TitledErrorMessage -> {
                // With offers already on screen only a short message is shown and the list stays;
                // with none, the full panel offers a retry.
                if (offers.isNotEmpty()) {
                    baseActions.showErrorMessage(getString(throwable.shortMessage))
                } else {
                    showStatePanel(
                        true,
                        getString(throwable.title),
                        getString(throwable.code),
                        true,
                        getString(R.string.global_retry),
                        ::onRetryClicked
                    )
                }
            }
            is ErrorMessage -> {
                if (offers.isNotEmpty()) {
                    baseActions.showErrorMessage(getString(throwable.code))
                } else {
                    showNoResults()
                }
            }
            else -> Logger2.logException(throwable)
        }
    }

    /**
     * Mutates the shared scheduleParams, returns it under the result key and pops this screen, so
     * the receiving screen must listen under the same key.
     */
    private fun openScheduleSearch(isStartLocation: Boolean) {
        scheduleParams.isFocusOnFromMask = isStartLocation
        val resultBundle = Bundle()
        resultBundle.putSerializable("SCHEDULE_PARAMS_KEY", scheduleParams)
        setFragmentResult("STATION_SEARCH_RESULT_KEY", resultBundle)
        findNavController().popBackStack()
    }

    /**
     * After a reset the user is sent to the terms acceptance dialog.
     */
    override fun finishAfterReset() {
        navigator.navigate(
            MfkSelectionFragmentDirections.actionToAcceptAgbDialog()
        )
    }

    override fun showErrorMessage(title: String, message: String) {
        navigator.navigate(
            MfkSelectionFragmentDirections.actionToInfoDialog(title, message)
        )
    }

    override fun processPayment(
        reservationToPay: AbstractReservation,
        gtc: String
    ) {
        // Hands the reservation and terms text to the confirmation screen, which continues the
        // payment.
        navigator.navigate(
            MfkSelectionFragmentDirections.actionToCheckoutPaymentConfirmation(reservationToPay, gtc)
        )
    }

    /**
     * The network name is upper-cased with the default locale, or "unknown" when mfkType is null.
     */
    private fun logPurchaseSuccess() {
        analytics.logEvent(
            TrackingEvent2.TICKETS_PURCHASE_MFK, bundleOf(
                EventParam.CANCELLED.typeName to false,
                EventParam.NETWORK_NAME.typeName to (mfkType?.fareNetwork?.networkName?.uppercase(Locale.getDefault())
                    ?: "unknown")
            )
        )
    }

    private fun logZonePlanShown(type: MfkType) {
        analytics.logEvent(
            TrackingEvent2.TICKETS_MFK_LIST_SHOW_ZONE_PLAN, bundleOf(
                EventParam.NETWORK_NAME.typeName to (type.fareNetwork.networkName.uppercase(Locale.getDefault()))
            )
        )
    }


    override fun handlePaidTicket(paidTicketId: String) {
        // The base handling runs first, then this screen logs the event and leaves.
        super.handlePaidTicket(paidTicketId)
        onTicketPurchased(paidTicketId)
    }

    private fun onTicketPurchased(ticketId: String) {
        logPurchaseSuccess()
        val result = Bundle()
        result.putString("DATA_KEY_TICKET_ID", ticketId)
        // Posted on the activity's fragment manager, so a listener registered there under the same
        // key receives the new ticket id.
        requireActivity().supportFragmentManager.setFragmentResult(
            "RESULT_KEY_NEW_TICKET",
            result
        )
        // Pops back to ticketsFragment and keeps it, since inclusive is false.
        findNavController().popBackStack(R.id.ticketsFragment, false)
    }

    override fun showCancelDialog() {
        super.showCancelDialog()
        // Same event as a purchase but with CANCELLED set to true.
        analytics.logEvent(
            TrackingEvent2.TICKETS_PURCHASE_MFK, bundleOf(
                EventParam.CANCELLED.typeName to true,
                EventParam.NETWORK_NAME.typeName to (mfkType?.fareNetwork?.networkName?.uppercase(Locale.getDefault())
                    ?: "unknown")
            )
        )
    }

    override fun renderState(exception: ExceptionWithCode) {
        // Errors raised by the base checkout flow use the same panel and message logic as offer
        // loading.
        handleError(exception)
    }

    override fun renderLoading(loading: Boolean) {
        setLoading(loading)
    }

    /**
     * Both read the navigation arguments on every access; isDayPassOrMultiDay also covers the
     * LanriMex search.
     */
    private val isLanriMex get() = navArgs.isLanriMexSearch
    private val isDayPassOrMultiDay get() = navArgs.isMfkSearch || navArgs.isLanriMexSearch

    private fun onBackClicked(view: View) {
        findNavController().navigateUp()
    }

    private fun onMoreInfoClicked(it: View) {
        navigateToMoreInfo()
    }

    private fun onRetryClicked(view: View) {
        viewModel.fetchMfkOffers(
            filter = viewModel.filter,
            scheduleParams = scheduleParams,
            hasUniqueZone = isDayPassOrMultiDay,
            gotWarnings = isLanriMex
        )
    }

    /**
     * The information sheet depends only on the search flag, not on mfkType.
     */
    private fun navigateToMoreInfo() {
           navigator.navigate(
               if (isLanriMex) {
                   MfkSelectionFragmentDirections.actionToLanriMexInformationBottomSheet()
               } else {
                   MfkSelectionFragmentDirections.actionToMfkInformationBottomSheet()
               }
           )
    }

    private fun onFirstClassClicked(view: View) {
        onClassSelected.invoke(FareSelection.TravelClass.FIRST)
    }

    private fun onSecondClassClicked(view: View) {
        onClassSelected.invoke(FareSelection.TravelClass.SECOND)

    }

    private fun onFullFareClicked(view: View) {
        onFareSelected.invoke(FareSelection.FareType2.FULL)

    }

    private fun onHalfFareClicked(view: View) {
        onFareSelected.invoke(FareSelection.FareType2.HALF)
    }

    private fun onZoneOverviewClicked(view: View) {
        // Does nothing until offers have produced a known mfkType.
        mfkType?.let {
            logZonePlanShown(it)
            val options =
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            // Opens the network plan URL in an external viewer with slide animations.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(it.fareNetwork.networkPlanUrl)
            }
            startActivity(intent, options.toBundle())
        }
    }

    /**
     * Both location labels reuse openScheduleSearch, differing only in which field gets focus.
     */
    private fun onFromClicked(v: View) {
        openScheduleSearch(true)
    }

    private fun onToClicked(v: View) {
        openScheduleSearch(false)
    }

}
