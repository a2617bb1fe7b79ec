/*
 * Drives a day-pass screen: it turns view model LiveData into a RecyclerView list, a loading
 * overlay, an error banner and a traveller header, and turns taps into purchase and navigation
 * calls. onViewCreated registers the view model observers. Each dayPasses emission rebuilds the
 * adapter, and only the first one per view attaches the buying-progress and traveller-selection
 * observers, since both touch the adapter. Errors from errorEvent or renderState go to
 * handleError, which shows either a base-class message or the inline banner. After payment, the
 * paid ticket id is posted as an activity-level fragment result and the back stack is popped to
 * ticketsFragment.
 */
package ch.bls.vbe.features.draroto.ui

import app.analytics.EventParam
import app.analytics.TrackingEvent2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.utils.emoji.EmojiCompatHelper
import app.checkoutpayment.CheckoutViewModel
import app.ui.binding.DraroToBinding
import draroto.ui.DraroToAdapter
import draroto.ui.DraroToFragmentBase
import draroto.ui.DraroToFragmentDirections
import draroto.ui.ExpansionState
import app.error.ErrorMessage
import exception.ExceptionWithCode
import java.util.Locale
import logging.Logger2

/**
 * Fragment for displaying and managing day tickets.
 *
 * Shows the available tickets for the user and allows
 * them to select and purchase tickets.
 */
class DraroToFragment : DraroToFragmentBase() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access assumes the
     * view exists, which holds for the observers because they are tied to viewLifecycleOwner.
     */
    private var binding: DraroToBinding? = null
    /**
     * Scoped to this fragment by viewModels(), so it outlives view recreation while binding and
     * adapter do not.
     */
    private val viewModel: DraroToViewModel by viewModels()
    /**
     * Replaced on every dayPasses emission; being lateinit, reading it before the first emission
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: DraroToAdapter
    /**
     * Guards the adapter-dependent observers so they register once per view; onDestroyView resets
     * it so a new view registers them again against its new viewLifecycleOwner.
     */
    private var adapterObserversAttached = false

    private val ticketsViewModel: DraroToViewModel
        get() = viewModel

    /**
     * The base class gets the same instance this fragment observes, so checkout and list share one
     * view model state.
     */
    override fun createViewModel(): CheckoutViewModel = ticketsViewModel
    override fun processPayment(reservationToPay: AbstractReservation, code: String) {
        // The reservation and code travel as navigation arguments to the confirmation screen.
        val action =
            DraroToFragmentDirections.actionToCheckoutPaymentConfirmation(reservationToPay, code)
        navigator.navigate(action)
    }

    override fun showCancelDialog() {
        super.showCancelDialog()
        // Logs the purchase event with cancelled=true; logPurchaseStarted logs the same event with
        // false.
        analytics.logEvent(TrackingEvent2.TICKETS_PURCHASE_DAYPASS, bundleOf(EventParam.CANCELLED.typeName to true))
    }

    override fun renderState(error: ExceptionWithCode) {
        // Takes the same path as errors arriving through errorEvent.
        handleError(error)
    }


    override fun renderLoading(isLoading: Boolean) {
        setAdapterLoading(isLoading)
    }

    override fun handlePaidTicket(paidTicketId: String) {
        super.handlePaidTicket(paidTicketId)
        // Runs after the base handling, so the result is posted only once the base class has
        // processed the paid ticket.
        returnTicketResult(paidTicketId)
    }

    /**
     * Return the purchased ticket to the caller via a fragment result.
     *
     * This allows the calling fragment to get the purchased ticket.
     */
    private fun returnTicketResult(paidTicketId: String?) {
        logPurchaseStarted()
        // Set on the activity's fragment manager, so any listener registered there under
        // "RESULT_KEY_NEW_TICKET" receives it; the id may be null inside the bundle.
        requireActivity().supportFragmentManager.setFragmentResult(
            "RESULT_KEY_NEW_TICKET",
            bundleOf(
                "DATA_KEY_TICKET_ID" to paidTicketId
            )
        )
        // inclusive=false removes the screens above ticketsFragment but keeps ticketsFragment
        // itself on top.
        findNavController().popBackStack(R.id.ticketsFragment, false)
    }

    override fun finishAfterReset() {
        navigator.navigate(DraroToFragmentDirections.actionToAcceptAgbDialogFragment())
    }

    /**
     * Every info dialog on this screen, including the sold-out notice and all adapter info
     * actions, goes through this navigation.
     */
    override fun showErrorMessage(title: String, message: String) {
        val action = DraroToFragmentDirections.actionToInfoDialog(title, message)
        navigator.navigate(action)
    }

    private fun navigateToTravellerSelection(){
        navigator.navigate(
            DraroToFragmentDirections.actionToBelroTorNavGraph()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DraroToBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super so no view reference is kept once the view is destroyed.
        binding = null
        adapterObserversAttached = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from checkout or login re-checks authentication and
        // reloads quotes, passing a 1000 ms delay.
        ticketsViewModel.checkAuthenticated()
        ticketsViewModel.loadPriceQuotes(delayBuildingMillis = 1000L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before the click listeners and layout manager; LiveData
        // delivers only once the view lifecycle is started, which is after this method returns.
        observeViewModel()

        binding!!.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding!!.toolbar.title = getString(R.string.day_tickets_calendar_nav_bar_title)

        binding!!.travellerLayout.setOnClickListener {
            // Tapping the traveller header runs the view model's authentication check and load
            // instead of navigating directly.
            ticketsViewModel.checkAuthenticationAndLoad()
        }

        // Seeds the header from the view model so the selection survives view recreation.
        binding!!.headerSelector.setSelectedTraveller(ticketsViewModel.travellerType)
        // observeTickets reads this layout manager with !!, so it must be set before the first
        // dayPasses delivery.
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    private fun observeViewModel() {
        observeErrors()
        observeProgress()
        observeTickets()
        observeTicketEvents()
        observeAuthentication()
    }

    private fun observeErrors() {
        ticketsViewModel.errorEvent.observe(viewLifecycleOwner) { handleError(it) }
    }

    private fun observeTicketEvents() {
        ticketsViewModel.navigationEvent2.observe(viewLifecycleOwner) {
            // Each navigation event hides the banner; Expanded shows the sold-out dialog,
            // Collapsed opens traveller selection, and any other state does nothing.
            showBanner(false)
            when (it) {
                is ExpansionState.Expanded -> {
                    showErrorMessage(
                        getString(R.string.supersaver_tickets_contigency_sold_out_error_title),
                        getString(R.string.supersaver_tickets_contigency_sold_out_error_message)
                    )
                }
                is ExpansionState.Collapsed -> {
                    navigateToTravellerSelection()
                }
                else -> {}
            }
        }
    }

    private fun observeProgress() {
        ticketsViewModel.loadingState.observe(viewLifecycleOwner) {
            // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
            binding!!.loadingOverlay.root.visibility = if (it) VISIBLE else GONE
        }
    }

    private fun observeTickets() {
        ticketsViewModel.dayPasses.observe(viewLifecycleOwner) { passes ->
            showBanner(false)

            // A new adapter is built for each emission; a null list becomes an empty one, so the
            // adapter always receives a list.
            adapter = DraroToAdapter(
                binding!!.recyclerView, binding!!.recyclerView.layoutManager!!, passes ?: listOf()
            ).apply {
                // Copies the current traveller type so a rebuilt list matches the header
                // selection.
                this.travellerType = ticketsViewModel.travellerType
                // Tapping a price quote starts the purchase through buySelectedDayPass2 with that
                // ticket.
                priceQuoteClickListener = { ticket ->
                    ticketsViewModel.buySelectedDayPass2(ticket)
                }
                // This callback and the callbacks after it, down to footerAction, each open an
                // info dialog with one fixed title and message pair.
                weekDetailAction = {
                    showErrorMessage(
                        getString(R.string.halffare_daypass_info_dialog_title),
                        getString(R.string.halffare_daypass_info_dialog_message),
                    )
                }
                monthAction = {
                    showErrorMessage(
                        getString(R.string.supersaver_tickets_info_dialog_title),
                        getString(R.string.supersaver_tickets_info_dialog_message),
                    )
                }
                dayDetailAction = {
                    showErrorMessage(
                        getString(R.string.day_tickets_class_change_info_dialog_title),
                        getString(R.string.day_tickets_class_change_info_dialog_message),
                    )
                }
                weekAction = {
                    showErrorMessage(
                        getString(R.string.dog_daypass_info_dialog_title),
                        getString(R.string.dog_daypass_info_dialog_message),
                    )
                }
                dayAction = {
                    showErrorMessage(
                        getString(R.string.bike_daypass_info_dialog_title),
                        getString(R.string.bike_daypass_info_dialog_message),
                    )
                }
                priceAction = {
                    showErrorMessage(
                        getString(R.string.boat_daypass_dog_info_dialog_title),
                        getString(R.string.boat_daypass_dog_info_dialog_message),
                    )
                }
                footerAction = {
                    showErrorMessage(
                        getString(R.string.boat_daypass_bike_info_dialog_title),
                        getString(R.string.boat_daypass_bike_info_dialog_message),
                    )
                }
                // The boolean selects both strings together: true shows the Monday title and
                // Monday message, false shows the regular pair, never a mix.
                onLoadingChanged = { isMonday ->
                    showErrorMessage(
                        if (isMonday) getString(R.string.boat_daypass_monday_info_dialog_title) else getString(
                            R.string.boat_daypass_info_dialog_title
                        ),
                        if (isMonday) getString(R.string.boat_daypass_monday_info_dialog_message) else getString(
                            R.string.boat_daypass_info_dialog_message
                        ),
                    )
                }
                onExpandedChanged = { isMonday ->
                    showErrorMessage(
                        if (isMonday) getString(R.string.boat_class_change_monday_info_dialog_title) else getString(
                            R.string.boat_class_change_info_dialog_title
                        ),
                        if (isMonday) getString(R.string.boat_class_change_monday_info_dialog_message) else getString(
                            R.string.boat_class_change_info_dialog_message
                        ),
                    )
                }
            }
            // Assigning the new adapter replaces the previous one along with its callbacks.
            binding!!.recyclerView.adapter = adapter
            // These observers are attached only after the adapter exists, because both callbacks
            // touch it, and only once per view.
            if (!adapterObserversAttached) {
                adapterObserversAttached = true
                observeAdapterLoading()
                observeTravellerSelection()
            }
        }
    }

    private fun observeTravellerSelection() {
        binding!!.headerSelector.currentSelectedItem.observe(viewLifecycleOwner) {
            // Writes both the view model and the current adapter, so the visible list and the next
            // rebuilt adapter agree, then logs the list event.
            ticketsViewModel.travellerType = it
            adapter.travellerType = it
            logShowListEvent()
        }
    }

    private fun observeAdapterLoading() {
        // Purchase progress drives the adapter state and the blocking overlay in one step.
        ticketsViewModel.buyingInProgress.observe(viewLifecycleOwner) {
            setAdapterLoading(it)
        }
    }

    private fun observeAuthentication() {
        ticketsViewModel.isAuthenticated.observe(viewLifecycleOwner) {
            updateTravellerHeader(it)
        }
    }

    private fun setAdapterLoading(loading: Boolean) {
        // The blocking overlay is shown while loading is true and hidden otherwise.
        adapter.emitCheckedChanged(loading)
        binding!!.blockingOverlay.visibility = if (loading) VISIBLE else GONE
    }

    /**
     * With visible=false every other parameter is ignored and only the container is hidden.
     */
    private fun showBanner(
        visible: Boolean,
        title: String = "undef",
        message: String = "undef",
        showButton: Boolean = true,
        buttonText: String = "undef",
        listener: View.OnClickListener? = null
    ) {
        if (visible) {
            binding!!.errorContainer.root.visibility = VISIBLE
            binding!!.errorContainer.titleTv.text = title
            binding!!.errorContainer.messageTv.text = message
            if (showButton) {
                binding!!.errorContainer.actionButton.visibility = VISIBLE
                binding!!.errorContainer.actionButton.text = buttonText
                // A null listener clears any earlier click handler on the button.
                binding!!.errorContainer.actionButton.setOnClickListener(listener)
            } else {
                binding!!.errorContainer.actionButton.visibility = GONE
            }
        } else {
            binding!!.errorContainer.root.visibility = GONE
        }

    }

    private fun updateTravellerHeader(isAuthenticated: Boolean) {
        val authenticated = isAuthenticated
        // Without a traveller profile, the header shows the login label and a capitalised
        // full-fare label, and the method returns before any profile is read.
        val hasProfile = ticketsViewModel.hasTravellerProfile()
        // Without a traveller profile, show the generic display
        if (!hasProfile) {
            binding!!.travellerName.text = getString(R.string.global_login_action)
            binding!!.travellerReduction.text = getString(R.string.global_full_fare).replaceFirstChar {
                // Upper-cases only the first character in the default locale, e.g. "full fare"
                // becomes "Full fare"; other characters are kept.
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
            binding!!.travellerIcon.setImageResource(R.drawable.ic_user_icon)
            binding!!.dalriRenEmoji.visibility = GONE
            return
        }


        // Both !! assertions rely on hasTravellerProfile having returned true above.
        val selectedProfile = ticketsViewModel.getSelectedTravellerProfile()!!
        // Profiles are compared by id only.
        val isSameTraveller = selectedProfile.id == ticketsViewModel.getTravellerProfile()!!.id

        binding!!.travellerIcon.setImageResource(if (authenticated) R.drawable.ic_logo_calsara else R.drawable.ic_user_icon)

        // When authenticated and a different traveller is selected, the emoji replaces the icon;
        // INVISIBLE keeps the icon's space so the header does not shift.
        binding!!.travellerIcon.visibility =
            if (!isSameTraveller && authenticated) INVISIBLE else VISIBLE
        binding!!.dalriRenEmoji.visibility =
            if (!isSameTraveller && authenticated) VISIBLE else GONE
        // The emoji view is filled even when it is hidden, so it is ready when the visibility
        // changes.
        EmojiCompatHelper.process(binding!!.dalriRenEmoji, selectedProfile.emoji, selectedProfile.fullName)
        // Name
        val firstName = "${selectedProfile.firstName} ${selectedProfile.lastName}"
        // Unauthenticated users see the login label instead of the selected profile's name.
        binding!!.travellerName.text = if (!authenticated) getString(R.string.global_login_action) else firstName

        // Reduction
        binding!!.travellerReduction.text =
            if (!authenticated) getString(R.string.global_full_fare)
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } else if (selectedProfile.hasAnyHalfFareReduction) getString(R.string.global_half_fare)
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } else getString(R.string.global_full_fare)
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    }

    private fun handleError(e: Throwable) {
        // Clears the banner and loading state first, so an error never leaves the blocking overlay
        // up.
        showBanner(false)
        setAdapterLoading(false)
        // when takes the first matching branch, so a titled error uses the first branch even if it
        // also matches ErrorMessage; other throwables are only logged.
        when (e) {
            is ErrorMessage.TitledErrorMessage -> {
                // With quotes already shown, only a short message appears; with an empty list, the
                // banner appears with a retry that calls loadPriceQuotes without a delay argument.
                if (adapter.priceQuotes.isNotEmpty()) {
                    baseActions.showErrorMessage(getString(e.shortMessage))
                } else {
                    showBanner(
                        true,
                        getString(e.title),
                        getString(e.code),
                        true,
                        getString(R.string.global_retry)
                    ) { ticketsViewModel.loadPriceQuotes() }
                }
            }

            is ErrorMessage -> baseActions.showErrorMessage(getString(e.code))
            else -> Logger2.logException(e)
        }
    }

    private fun logShowListEvent() {
        val params = bundleOf()
        // FOR_CO_TRAVELLER records whether the view model reports a changed traveller.
        params.putBoolean(EventParam.FOR_CO_TRAVELLER.typeName, ticketsViewModel.hasTravellerChanged())
        params.putString(EventParam.TRAVELLER_TYPE.typeName, ticketsViewModel.travellerType.name)
        analytics.logEvent(TrackingEvent2.TICKETS_DAYPASS_SHOW_LIST, params)
    }

    private fun logPurchaseStarted() {
        // Logged as cancelled=false right before the ticket result is posted.
        val data = bundleOf(EventParam.CANCELLED.typeName to false)
        analytics.logEvent(TrackingEvent2.TICKETS_PURCHASE_DAYPASS, data)
    }
}
