/*
 * Shows the ticket-buying overview: a toolbar, a fixed set of product buttons that each log an
 * analytics event and navigate on, and a quick-select list of product favourites tied to a
 * station. The view model owns the station, the favourites and the current SelectionState. The
 * fragment observes its LiveData, and the state observer resets the station views before one show
 * method fills them in. Station choice and the car-train confirmation come back as fragment
 * results, whose keys are passed out when navigating and read back in onViewCreated.
 */
package ch.bls.vbe.features.selvodor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.TrackingEvent2
import app.ui.binding.SelvoDorBinding
import app.ui.util.addDivider
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite
import ch.bls.vbe.features.station.search.ScheduleParams
import app.stationlist2.StationItem
import app.stationlist2.ListItem as StationListItem
import ch.bls.vbe.utils.ui.dialogs.DialogAction
import favorites.FavoritesAdapter
import logging.Logger
import selvodor.fragment.SelvoDorFragmentDirections
import selvodor.fragment.SelvoDorFragmentHiltBase
import java.util.Date

class SelvoDorFragment : SelvoDorFragmentHiltBase() {

    companion object

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold views after
     * they are destroyed.
     */
    private var binding: SelvoDorBinding? = null
    /**
     * Throws if read while binding is null, so it may only be used between onCreateView and
     * onDestroyView.
     */
    private val requireBinding get() = binding!!
    private val viewModel by viewModels<SelvoDorViewModel>()
    /**
     * Assigned in setupFavoritesList; the favourites observer calls setData on it, so it must be
     * set before that observer receives data.
     */
    private lateinit var adapter: FavoritesAdapter


    /**
     * Used for State handling of the view
     */
    enum class SelectionState {
        NO_LOCATION,
        /**
         * The state observer renders this the same way as NO_LOCATION.
         */
        NO_STATION,
        STATION_LOADING,
        STATION_SET,
        NO_FAVORITES,
    }

    /**
     * True only when high-accuracy location is on and no location permission is still needed;
     * onViewCreated uses it to pick the initial NO_LOCATION state.
     */
    private val isQuickSelectEnabled: Boolean
        get() = baseActions.isHighAccuracyLocationEnabled() && !baseActions.needsLocationPermission()

    private fun setupFavoritesList() {
        requireBinding.productFavorites.layoutManager = LinearLayoutManager(context)
        val dividerDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.divider_background)
        requireBinding.productFavorites.addDivider(dividerDrawable)
        // A tap on a favourite row goes straight to that favourite's offer list.
        adapter = FavoritesAdapter { productFavorite ->
            navigateToProductFavorite(productFavorite)
        }
        requireBinding.productFavorites.adapter = adapter
    }

    private fun setupToolbar() {
        requireBinding.toolbar.title = getString(R.string.ticketlist_action_buy)
        requireBinding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setupButtons() {
        /**
         * Configure dynamic labels and listeners for the main action buttons
         */
        requireBinding.stationLoadingTv.text = getString(R.string.ticket_overview_searching_station)

        /**
         * Option 1: Buy day pass
         */
        requireBinding.productList.dayPassButton.setOnClickListener {
            analytics.logEvent(TrackingEvent2.TICKETS_OVERVIEW_SELECT_DAYPASS)
            navigator.navigate(SelvoDorFragmentDirections.draroToAction())
        }

        /**
         * Option 2: Car transport webshop
         */
        requireBinding.productList.carTrainButton.setOnClickListener {
            // The dialog's action carries the result key RESULT_KEY_CAR_TRANSPORT_WEBSHOP. The
            // listener in onViewCreated opens the webshop under that key, so both strings must
            // stay equal.
            val action = DialogAction(
                getString(R.string.ticket_overview_buy_cartrain_action),
                "RESULT_KEY_CAR_TRANSPORT_WEBSHOP",
                )
            navigator.navigate(
                SelvoDorFragmentDirections.multipleActionDialogAction(
                    getString(R.string.ticket_overview_buy_cartrain_title),
                    getString(R.string.ticket_overview_buy_cartrain_text),
                    arrayOf(action)
                )
            )
        }

        /**
         * Option 3: MFK Ticket search
         */
        requireBinding.productList.mfkButton.setOnClickListener {
            analytics.logEvent(TrackingEvent2.TICKETS_OVERVIEW_SELECT_MFK)
            navigator.navigate(SelvoDorFragmentDirections.mfkTypeSelectionAction())
        }

        /**
         * Option 4: Schedule search (via MainActivity)
         */
        requireBinding.productList.scheduleSearchButton.setOnClickListener {
            analytics.logEvent(TrackingEvent2.TICKETS_OVERVIEW_SELECT_FROM_A_TO_B)
            val arguments = bundleOf(
                "scheduleParams" to ScheduleParams(),
                "isMfkSearch" to false,
                "isSubscriptionSearch" to false,
                "isLanriMexSearch" to false,
            )
            val additionalNavigation = MainActivity.AdditionalNavigation(
                R.id.station_search_nav_graph,
                null,
                null,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right,
                arguments,
            )
            // Switches to the schedule tab and, through additionalNavigation, opens the station
            // search graph there with a blank ScheduleParams and every special search flag off. If
            // secureScreenOverride is null the tab switch is skipped, but the pop below still
            // runs.
            secureScreenOverride?.navigateToTab( MainActivity.MainTab.SCHEDULE, true, additionalNavigation)

            // Pops back to the tickets graph without removing it, so the tickets tab shows its
            // root again when the user returns.
            findNavController().popBackStack(R.id.tickets_nav_graph, false)
        }

        /**
         * Option 5: Multi-day tickets
         */
        requireBinding.productList.multiDraroToButton.setOnClickListener {
            analytics.logEvent(TrackingEvent2.TICKETS_OVERVIEW_SELECT_MULTI_DAY_TICKETS)
            navigator.navigate(SelvoDorFragmentDirections.lanriMexSelectionAction())
        }

        /**
         * Change location button logic
         */
        requireBinding.changeLocation.setOnClickListener {
            // The result key and data key passed here must match the ones read by the
            // station-selection listener in onViewCreated, or the chosen station is never
            // received.
            navigator.navigate(
                SelvoDorFragmentDirections.stationListFragmentAction(
                    "RESULT_KEY_STATION_SELECTION",
                    "DATA_KEY_SELECTED_STATION",
                )
            )
        }
    }

    private fun observeViewModel() {
        /**
         * Observe Quick Select items and pass them to the adapter
         */
        viewModel.productFavoritesLiveData.observe(viewLifecycleOwner) { productFavorites ->
            adapter.setData(productFavorites)
        }

        /**
         * Log errors emitted by the view model
         */
        viewModel.errorEvent.observe(viewLifecycleOwner) { error ->
             Logger.logError(error)
        }

        /**
         * Drive the UI visibility states based on the selected state
         */
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            if (state == null) {
                // A null state leaves the views as they are instead of resetting them.
                return@observe
            }
            // Every state first hides both station containers and the favourites spinner and
            // restores the location-on icon. The matching show method then turns back on only its
            // own views, so no state inherits visibility from the previous one.
            requireBinding.apply {
                // Reset visibility for all containers
                stationContainer.visibility = View.GONE
                stationLoadingContainer.visibility = View.GONE
                loadingFavorites.visibility = View.GONE
                // The info text shows in the states that set it, not beside a set station's favourites.
                productFavoritesInfoText.visibility = if (state == SelectionState.STATION_SET) View.GONE else View.VISIBLE
                locationIcon.setImageResource(R.drawable.ic_location_on)

                when (state) {
                    SelectionState.NO_LOCATION -> showNoLocation()
                    SelectionState.STATION_LOADING -> showStationLoading()
                    // Having no station shares the no-location layout: the off icon and the
                    // no-location texts.
                    SelectionState.NO_STATION -> showNoLocation()
                    SelectionState.STATION_SET -> showStationSet()
                    SelectionState.NO_FAVORITES -> showNoFavorites()
                    else -> {}
                }
            }
        }

        /**
         * Loading indicator for the Quick Select section
         */
        viewModel.favoritesLoadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            requireBinding.loadingFavorites.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

    }

    private fun navigateToProductFavorite(favorite: ProductFavorite) {
        analytics.logEvent(TrackingEvent2.TICKETS_OVERVIEW_SELECT_PRODUCT_FAVORITE)
        // Opens the offer list for the chosen favourite with the current time as its date; the
        // first argument is passed as null.
        navigator.navigate(SelvoDorFragmentDirections.offerListNavGraphAction(
            null,
            favorite,
            Date())
        )
    }

    private fun showNoFavorites() {
        requireBinding.stationContainer.visibility = View.VISIBLE
        val station = viewModel.activeStation
        // If there is no active station the name is set to null and the label shows no station.
        requireBinding.stationName.text = station?.locationName
        requireBinding.productFavoritesInfoText.text = getString(R.string.ticket_overview_quickselect_no_result_text)
    }

    private fun showNoLocation() {
        requireBinding.stationContainer.visibility = View.VISIBLE
        requireBinding.stationName.text = getString(R.string.ticket_overview_quickselect_no_location)
        // Replaces the location-on icon set by the state observer's reset.
        requireBinding.locationIcon.setImageResource(R.drawable.ic_location_off)
        requireBinding.productFavoritesInfoText.text = getString(R.string.ticket_overview_quickselect_no_location_text)
    }

    private fun showStationLoading() {
        requireBinding.stationLoadingContainer.visibility = View.VISIBLE
        // Sets the info text that the observer keeps visible during loading, next to the
        // searching-station container.
        requireBinding.productFavoritesInfoText.text = getString(R.string.ticket_overview_quickselect_no_result_text)
    }

    private fun showStationSet() {
        val station = viewModel.activeStation
        // Falls back to "-" so the label still reads as the from prefix plus a placeholder when no
        // station is active.
        val stationNameText = station?.locationName ?: "-"
        requireBinding.stationName.text =
            "${getString(R.string.ticket_overview_quickselect_from)} $stationNameText"
        requireBinding.stationContainer.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class is called for its side effects only; its returned view is ignored and the
        // inflated binding root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        binding = SelvoDorBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Cleared before super so nothing reaches the destroyed views through requireBinding
        // afterwards.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so location updates are requested again whenever the fragment
        // comes back to the foreground.
        viewModel.observeLocationUpdates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they are removed with the view and
        // registered again each time the view is recreated.
        observeViewModel()

        /**
         * Handler for station selection results from the list fragment
         */
        setFragmentResultListener("RESULT_KEY_STATION_SELECTION") { _, data ->
            val listItem = data.getSerializable("DATA_KEY_SELECTED_STATION") as StationListItem
            // Any list item that is not a StationItem clears the selected station.
            viewModel.selectedStation = (listItem as? StationItem)?.station

            // With no active station the UI shows the loading state. Otherwise it shows the
            // station and asks the view model to reload favourites for it.
            if (viewModel.activeStation == null) {
                viewModel.updateState(SelectionState.STATION_LOADING)
            } else {
                viewModel.updateState(SelectionState.STATION_SET)
                viewModel.updateProductFavorites()
            }

            analytics.logEvent(TrackingEvent2.TICKETS_OVERVIEW_DID_SELECT_STATION)
        }

        /**
         * Handler for car transport webshop external navigation
         */
        setFragmentResultListener("RESULT_KEY_CAR_TRANSPORT_WEBSHOP") { _, _ ->
            analytics.logEvent(TrackingEvent2.TICKETS_OVERVIEW_SELECT_CAR_TRAIN)
            val webshopUrl = getString(R.string.global_weblink_webshop_cartrain)
            // Hands the webshop link to any app that can view it; the string is parsed as given.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webshopUrl)))
        }

        // These run after observeViewModel. Views and the adapter are in place before the
        // observers first deliver, because LiveData delivers only once the view lifecycle has
        // started.
        setupToolbar()
        setupButtons()
        setupFavoritesList()

        /**
         * Without location access and without a selected station, show the no-location state
         */
        if (!isQuickSelectEnabled && (viewModel.selectedStation == null)) {
            // Without usable location and without a chosen station, nothing else would set a
            // state, so the no-location layout is shown at once. Otherwise the state is left to
            // the view model.
            viewModel.updateState(SelectionState.NO_LOCATION)
        }
    }
}
