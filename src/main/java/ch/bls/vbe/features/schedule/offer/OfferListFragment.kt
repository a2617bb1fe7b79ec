/*
 * Shows the ticket offers for a trip or a favorite, lets the user switch class and trip type, and
 * hands the chosen offer to the payment flow inherited from OfferListFragmentBase. Navigation
 * arguments reach the view model in onCreate, onViewCreated wires the selectors, adapter and
 * observers, and onResume re-checks authentication and reloads offers. Offer lists flow from the
 * view model into setOffers, which carries the user's selection over by product name and refills
 * the list object the adapter was built with. Separate LiveData values and the base class's render
 * callbacks drive the loading overlay, the error panel and the traveller banner, and a paid ticket
 * is returned as a fragment result before the app jumps to the tickets tab.
 */
package ch.bls.vbe.features.schedule.offer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.utils.emoji.EmojiCompatHelper
import ch.bls.vbe.utils.ui.widget.GenericSelector
import app.analytics.EventParam
import app.analytics.TrackingEvent2
import app.error.ErrorMessage
import app.error.ErrorMessage.TitledErrorMessage
import app.error.ErrorMessage.OfferNoTextError
import app.error.ErrorMessage.TripInPastError
import app.ui.binding.TripTicketsFragmentBinding
import app.checkoutpayment.CheckoutPaymentData
import app.checkoutpayment.CheckoutViewModel
import exception.ExceptionWithCode
import offerlist.OfferItem
import offerlist.OfferListAdapter
import offerlist.OfferListFragmentArgs
import offerlist.OfferListFragmentBase
import offerlist.OfferListFragmentDirections
import offerlist.OfferRequestParams
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import logging.Logger2

/**
 * Displays the list of offers available for the trip to buy
 */
class OfferListFragment : OfferListFragmentBase() {
    /**
     * Set only between onCreateView and onDestroyView, and always read through binding, which
     * throws outside that window.
     */
    private var _binding: TripTicketsFragmentBinding? = null
    /**
     * Built in onViewCreated after the observers are registered; LiveData calls those observers
     * only once the view lifecycle is started, so they reach it after this assignment.
     */
    private lateinit var adapter: OfferListAdapter

    /**
     * Retry handler for titled errors; the View parameter lets it be passed as a
     * View.OnClickListener reference.
     */
    private fun onRefreshClick(view: View) {
        viewModel.loadOffers()
    }

    private fun setupToolbar() {
        favorite?.run { binding.toolbar.title = destination }
        // Runs after the favorite branch, so when both arguments are set the trip's "origin -
        // destination" title wins.
        trip?.run { binding.toolbar.title = "${firstLeg.origin.name} - ${lastLeg.destination.name}" }
        // The pattern gives weekday, day and month name in the device locale, with no year.
        binding.toolbar.subtitle = SimpleDateFormat("EEEE, dd. MMMM", Locale.getDefault()).format(searchDate)
        binding.toolbar.setNavigationOnClickListener(::navigateUp)
    }

    private fun navigateUp(view: View) {
        findNavController().navigateUp()
    }

    private fun logOffersShown() {
        analytics.logEvent(
            TrackingEvent2.SCHEDULE_TRIP_DETAIL_SHOW_OFFERS,
            bundleOf(EventParam.FOR_CO_TRAVELLER.typeName to viewModel.hasTravellerChanged())
        )
    }

    private fun logPurchaseShown() {
        analytics.logEvent(
            TrackingEvent2.SCHEDULE_TRIP_DETAIL_PURCHASE_TICKET,
            bundleOf(EventParam.CANCELLED.typeName to false)
        )
    }

    /**
     * Publishes the ticket id on the activity's fragment manager, so a listener outside this
     * fragment can pick it up after the navigation below.
     */
    private fun returnTicketResult(ticketId: String) {
        // Log purchase event
        logPurchaseShown()

        // Send the new ticket id as a fragment result
        val result = Bundle()
        result.putString("DATA_KEY_TICKET_ID", ticketId)
        requireActivity().supportFragmentManager.setFragmentResult("RESULT_KEY_NEW_TICKET", result)
        val backStackToDetach = findNavController().graph.startDestinationId
        // If secureScreenOverride is null the tab switch is skipped, but the back stack is still
        // popped.
        secureScreenOverride?.navigateToTab(MainActivity.MainTab.TICKETS, true)
        // With inclusive false the start destination stays and everything above it is removed.
        findNavController().popBackStack(backStackToDetach, false)
    }

    private fun observeViewModel() {
        viewModel.apply {
            offersLiveData.observe(viewLifecycleOwner) { offers ->
                if (offers.isEmpty()) {
                    val errorTitle = getString(R.string.offer_overview_error_no_offer_title)
                    val errorMessage = getString(R.string.offer_overview_error_no_offer_text)
                    val b = getString(R.string.global_retry)
                    showErrorState(
                        true,
                        errorTitle, errorMessage, false, b
                    ) { viewModel.loadOffers() }
                    binding.recyclerView.visibility = View.GONE
                } else {
                    showErrorState(false)
                    binding.recyclerView.visibility = View.VISIBLE
                    setOffers(offers)
                }
            }
            // Both flags feed one overlay, so each observer recomputes it from both current
            // values.
            loading.observe(viewLifecycleOwner) { updateBannerVisibility() }
            offersLoading.observe(viewLifecycleOwner) { updateBannerVisibility() }
            // The list is hidden for every error type, even when handleError only shows a message.
            errors.observe(viewLifecycleOwner) {
                handleError(it)
                binding.recyclerView.visibility = View.GONE
            }
            viewEvents.observe(viewLifecycleOwner) {
                // Only OffersRefreshed is acted on; every other event is ignored.
                when (it) {
                    is OfferListViewModel.ViewEvent.OffersRefreshed -> {
                        navigateToTravellerSelection()
                    }
                    else -> {}
                }
            }
            isAuthenticated.observe(viewLifecycleOwner) { authenticated -> bindDalriRen(authenticated) }
        }
    }

    private fun navigateToTravellerSelection() {
        navigator.navigate(
            OfferListFragmentDirections.actionToBelroTor()
        )
    }

    private fun setupClassSelector() {
        // Setup items
        val firstClassSelectorItem = GenericSelector.SelectorOption(
            getString(R.string.global_first_class_short),
            OfferRequestParams.Class.FIRST
        )
        val secondClassSelectorItem = GenericSelector.SelectorOption(
            getString(R.string.global_second_class_short),
            OfferRequestParams.Class.SECOND
        )
        binding.classTypeSelector.initialize(
            firstClassSelectorItem,
            secondClassSelectorItem
        )

        // Default selection
        binding.classTypeSelector.selectOption(when (viewModel.requestParams.travelClass) {
            // The when has no else branch, so a new Class value needs its own branch here.
            OfferRequestParams.Class.FIRST -> firstClassSelectorItem
            OfferRequestParams.Class.SECOND -> secondClassSelectorItem
        })

        // Listen to selection
        binding.classTypeSelector.selection.observe(viewLifecycleOwner, ::onClassSelected)
    }

    private fun onClassSelected(option: Any?) {
        // The selector was initialized only with Class options, so the cast holds. The view
        // model's current items are redisplayed at once, keeping the selected product, and then a
        // fresh load is requested.
        viewModel.requestParams.travelClass = option as OfferRequestParams.Class
        setOffers(viewModel.getOfferItems())
        viewModel.loadOffers()
    }

    private fun setupTripTypeSelector() {
        // Setup items
        val oneWaySelectorItem = GenericSelector.SelectorOption(
            getString(R.string.trip_tickets_action_one_way),
            OfferRequestParams.TripType.ONEWAY
        )
        val twoWaySelectorItem = GenericSelector.SelectorOption(
            getString(R.string.trip_tickets_action_return),
            OfferRequestParams.TripType.RETURN
        )
        binding.tripTypeSelector.initialize(
            oneWaySelectorItem,
            twoWaySelectorItem
        )

        // Default selection
        binding.tripTypeSelector.selectOption(when (viewModel.requestParams.tripType) {
            OfferRequestParams.TripType.ONEWAY -> oneWaySelectorItem
            OfferRequestParams.TripType.RETURN -> twoWaySelectorItem
        })

        // Listen to selection
        binding.tripTypeSelector.selection.observe(viewLifecycleOwner, ::onTripTypeSelected)
    }

    private fun onTripTypeSelected(option: Any?) {
        // Same flow as onClassSelected, for the trip type selector.
        viewModel.requestParams.tripType = option as OfferRequestParams.TripType
        setOffers(viewModel.getOfferItems())
        viewModel.loadOffers()
    }

    /**
     * Must run before setOffers clears offers, because it reads the old selection. Example: old
     * list has product "A" selected and the new list contains "A" at index 2, so that new item is
     * selected and the old one cleared. If no name matches, nothing is selected in the new list;
     * with duplicate names the first match wins.
     */
    private fun updateSelectedOffer(newOffers: List<OfferItem>) {
        val currentlySelectedOffer = offers.firstOrNull { it.isSelected }
        currentlySelectedOffer?.let {
            val productName = it.offer.productName
            val selectedOfferInNewList = newOffers.firstOrNull {
                it.offer.productName == productName
            }
            selectedOfferInNewList?.isSelected = true

            // Deselect the old offer
            it.isSelected = false
        }
    }

    /**
     * The same overlay is also set by updateBannerVisibility; whichever runs last decides.
     */
    private fun setLoading(isLoading: Boolean) {
        adapter.setLoading(isLoading)
        binding.loadingOverlay.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Hiding only toggles the container, so the earlier texts and button state stay in place until
     * the next show.
     */
    private fun showErrorState(
        isVisible: Boolean,
        title: String = "undef",
        message: String = "undef",
        showRetryButton: Boolean = true,
        btnText: String = "undef",
        retryClickListener: View.OnClickListener? = null
    ) {
        if (isVisible) {
            binding.errorContainer.root.visibility = View.VISIBLE
            binding.errorContainer.titleTv.text = title
            binding.errorContainer.messageTv.text = message

            if (showRetryButton) {
                binding.errorContainer.actionButton.visibility = View.VISIBLE
                binding.errorContainer.actionButton.text = btnText
                binding.errorContainer.actionButton.setOnClickListener(retryClickListener)
            } else {
                binding.errorContainer.actionButton.visibility = View.GONE
            }
        } else {
            binding.errorContainer.root.visibility = View.GONE
        }
    }

    private fun updateBannerVisibility() {
        // A null value, before the first emission, counts as not loading.
        if (viewModel.loading.value == true || viewModel.offersLoading.value == true) {
            // An error panel is cleared while loading; hiding the overlay afterwards does not
            // bring it back.
            showErrorState(false)
            binding.loadingOverlay.root.visibility = View.VISIBLE
        } else {
            binding.loadingOverlay.root.visibility = View.GONE
        }
    }

    private fun setOffers(newOffers: List<OfferItem>) {
        updateSelectedOffer(newOffers)
        // The first offer is marked selected only when no selection was carried over.
        if (newOffers.none { it.isSelected }) newOffers.firstOrNull()?.isSelected = true
        // Refilled in place because this same list object was handed to the adapter.
        offers.clear()
        offers.addAll(newOffers)
        adapter.notifyDataSetChanged()
    }

    /**
     * Example: authenticated with another traveller selected gives an INVISIBLE icon, a visible
     * emoji, that traveller's name, and half fare if they hold any half-fare reduction. Not
     * authenticated gives the user icon, no emoji, the login text and full fare, whatever the
     * profile holds.
     */
    private fun bindDalriRen(authenticated: Boolean) {
        if (viewModel.hasTravellerProfile) {
            val dalriRen = viewModel.getSelectedTravellerProfile()

            // Relies on hasTravellerProfile being true only when both the selected and the own
            // profile are present.
            val isSelfSelected = dalriRen!!.id == viewModel.getTravellerProfile()!!.id
            val avatarIconResId =
                if (authenticated) R.drawable.ic_logo_calsara else R.drawable.ic_user_icon

            binding.travellerIcon.setImageResource(avatarIconResId)
            // INVISIBLE rather than GONE keeps the icon's space while the emoji is shown in its
            // place.
            binding.travellerIcon.visibility =
                if (isSelfSelected || !authenticated) View.VISIBLE else View.INVISIBLE

            binding.dalriRenEmoji.visibility =
                if (isSelfSelected || !authenticated) View.GONE else View.VISIBLE
            // Runs even when the emoji view is hidden.
            EmojiCompatHelper.process(binding.dalriRenEmoji, dalriRen.emoji, dalriRen.fullName)

            val name = "${dalriRen.firstName} ${dalriRen.lastName}"
            val reduction = when {
                !authenticated -> getString(R.string.global_full_fare)
                dalriRen.hasAnyHalfFareReduction -> getString(R.string.global_half_fare)
                else -> getString(R.string.global_full_fare)
            }
            binding.travellerName.text =
                if (authenticated) name else getString(R.string.global_login_action)
            binding.travellerReduction.text = capitalize(reduction)
        } else {
            binding.travellerName.text = getString(R.string.global_login_action)
            binding.travellerReduction.text = capitalize(getString(R.string.global_full_fare))
            binding.travellerIcon.setImageResource(R.drawable.ic_user_icon)
            binding.dalriRenEmoji.visibility = View.GONE
        }
    }

    /**
     * Only the first character changes, and only if it is lowercase: "half fare" becomes "Half
     * fare". An empty string is returned unchanged.
     */
    private fun capitalize(string: String): String =
        if (string.isEmpty()) {
            string
        } else string.first().run { if (isLowerCase()) titlecase(Locale.getDefault()) else toString() } + string.substring(
            1
        )

    /**
     * The same list object is passed to the adapter in onViewCreated and kept for the fragment's
     * lifetime.
     */
    private val offers: MutableList<OfferItem> = mutableListOf()
    private val navArgs: OfferListFragmentArgs by navArgs()
    private val binding get() = _binding!!
    /**
     * These getters read the navigation arguments on every access.
     */
    private val favorite get() = navArgs.productFavorite
    private val searchDate: Date get() = navArgs.searchDate
    private val trip get() = navArgs.trip
    /**
     * Fragment-scoped; createViewModel hands this same instance to the base class.
     */
    private val viewModel by viewModels<OfferListViewModel>()

    private fun handleError(e: Throwable?) {
        // when takes the first matching branch, so the specific ErrorMessage cases are tested
        // before the general ErrorMessage one. Titled errors get a retry button, past-trip and
        // no-text errors get message-only panels, other ErrorMessage values and any other
        // throwable go to baseActions, and a null or message-less throwable falls back to "error".
        when (e) {
            is TitledErrorMessage -> {
                val title = getString(e.title)
                val message = getString(e.code)
                val b = getString(R.string.global_retry)
                showErrorState(
                    true,
                    title, message, true, b, ::onRefreshClick
                )
            }

            is TripInPastError -> showErrorState(true, "", getString(e.code), false, "")
            is OfferNoTextError -> showErrorState(true, "", getString(e.code), false, "")
            is ErrorMessage -> baseActions.showErrorMessage(getString(e.code))
            else -> baseActions.showErrorMessage(e?.message ?: "error")
        }
    }

    override fun createViewModel(): CheckoutViewModel = viewModel

    /**
     * Passes the reservation and its additional terms text as navigation arguments to the checkout
     * payment screen.
     */
    override fun processPayment(reservationToPay: AbstractReservation, additionalGtc: String) {
        navigator.navigate(
            OfferListFragmentDirections.actionToCheckoutPayment(
                reservationToPay,
                additionalGtc
            )
        )
    }

    override fun showCancelDialog() {
        super.showCancelDialog()
        // Marks the purchase event as cancelled, the counterpart of logPurchaseShown's false.
        analytics.logEvent(
            TrackingEvent2.SCHEDULE_TRIP_DETAIL_PURCHASE_TICKET,
            bundleOf(EventParam.CANCELLED.typeName to true)
        )
    }

    override fun renderState(exception: ExceptionWithCode) = handleError(exception)

    /**
     * Loading goes to the adapter when the user is authenticated and to the view model's loading
     * flag when not. If isAuthenticated has no value yet, both receive false even while loading.
     */
    override fun renderLoading(isLoading: Boolean) {
        val showAdapterLoadingState = isLoading && viewModel.isAuthenticated.value == true
        val showDalriRenLoadingState = isLoading && viewModel.isAuthenticated.value == false
        setLoading(showAdapterLoadingState)
        // updateBannerVisibility observes this flag, so the overlay follows it; setting value must
        // happen on the main thread.
        viewModel.loading.value = showDalriRenLoadingState
    }

    override fun handlePaidTicket(paidTicketId: String) {
        // The base handling runs first, then the result is published and navigation leaves this
        // screen.
        super.handlePaidTicket(paidTicketId)
        returnTicketResult(paidTicketId)
    }

    override fun finishAfterReset() {
        navigator.navigate(
            OfferListFragmentDirections.actionToAcceptAgbDialog()
        )
    }

    /**
     * Errors from the payment flow appear as a dialog through navigation instead of the inline
     * error panel.
     */
    override fun showErrorMessage(title: String, message: String) {
        navigator.navigate(
            OfferListFragmentDirections.actionToInfoDialog(
                title,
                message
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the view exists, so getOfferItems in onViewCreated already sees the chosen
        // favorite and trip.
        viewModel.setSelectedFavorite(navArgs.productFavorite)
        viewModel.setSelectedTrip(navArgs.trip)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is discarded; this fragment's binding root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = TripTicketsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so no later callback keeps the destroyed views reachable through
        // the binding.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from login or payment refreshes the authentication
        // state and the offers.
        viewModel.checkAuthenticated()
        viewModel.loadOffers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()

        setupToolbar()

        // Consume clicks so they don't reach the views below
        binding.clickBlocker.setOnClickListener { }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        setupTripTypeSelector()
        setupClassSelector()

        // The layout manager was assigned just above, so the !! holds here.
        adapter = OfferListAdapter(
            binding.recyclerView,
            binding.recyclerView.layoutManager!!,
            offers
        ).apply {
            setOnBuyOfferClickListener { offerToBuy ->
                Logger2.log("onBuyOfferClicked()")
                viewModel.startPaymentFlow(
                    CheckoutPaymentData(
                        offerToBuy,
                        offerToBuy.validFrom!!
                    )
                )
            }
        }
        binding.recyclerView.adapter = adapter
        // Tapping the blocking overlay re-runs the authentication and user-state checks instead of
        // reaching the views below.
        binding.blockingOverlay.setOnClickListener { viewModel.checkAuthenticationAndUserState() }

        // Shows the view model's current items straight away, before the reload started in
        // onResume completes.
        setOffers(viewModel.getOfferItems())

        // Logged each time the view is created, including after returning from the back stack.
        logOffersShown()
    }
}
