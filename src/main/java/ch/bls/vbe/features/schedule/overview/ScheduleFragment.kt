/*
 * Shows the schedule overview: a bottom sheet of connection favorites sits over a list of
 * notifications and trips, and user actions there become view-model calls or navigation. The view
 * model is scoped to the activity, so its state outlives this fragment and is shared with other
 * fragments of the same activity. onResume loads notifications, refreshes favorites and starts
 * observing trips, and onPause cancels trip loading, so trips load only while the screen is in
 * front. In-app screens open through navigator with generated directions, while tab switches go
 * through the nullable secureScreenOverride.
 */
package ch.bls.vbe.features.schedule.overview

import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.compose.foundation.shape.RoundedCornerShape
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.domain.model.ConnectionFavorite
import ch.bls.vbe.domain.model.Notification
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.features.schedule.travel.TimeSlotHelper as TravelDateTime
import ch.bls.vbe.features.station.search.ScheduleParams
import ch.bls.vbe.utils.compose.BlsTheme
import app.analytics.TrackingEvent2
import ch.bls.vbe.features.schedule.overview.composables.ConnectionFavoriteBottomSheet
import app.notifications2.ScheduleScreen
import app.schedule.ScheduleFragmentBase
import app.schedule.ScheduleFragmentDirections

/**
 * ScheduleFragment provides a compose screen for schedule.
 */
class ScheduleFragment : ScheduleFragmentBase() {

    /**
     * Obtained with activityViewModels, so a recreated fragment gets the same instance and keeps
     * the favorites and trip state.
     */
    private val viewModel: ScheduleViewModel by activityViewModels()

    @Composable
    @OptIn(ExperimentalMaterialApi::class)
    override fun RootContent() {
        // Remembered across recompositions and cancelled when RootContent leaves the composition;
        // the sheet gets it together with the sheet state.
        val coroutineScope = rememberCoroutineScope()
        // The sheet starts collapsed, so only the 112dp peek height shows until the user drags it
        // open.
        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
        )
        // The sheet lists favorites and offers a new search; the main content reads notifications
        // and welmeVik from the current UI state on each recomposition.
        BottomSheetScaffold(
            sheetContent = {
                ConnectionFavoriteBottomSheet(
                    scope = coroutineScope,
                    sheetState = scaffoldState.bottomSheetState,
                    favorites = viewModel.getFavorites(),
                    deleteFavorite = {
                        analytics.logEvent(TrackingEvent2.SCHEDULE_OVERVIEW_DELETE_FAVORITE)
                        viewModel.removeFavorite(it)
                    },
                    onFavoriteClicked = { selectFavorite(it) },
                    stationSearch = { startTripSearch() }
                )
            },
            scaffoldState = scaffoldState,
            sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            sheetElevation = 0.dp,
            sheetBackgroundColor = BlsTheme.colors.foreground4,
            sheetPeekHeight = 112.dp,
            content = {
                ScheduleScreen(
                    notifications = viewModel.getUiState().notifications,
                    dismissNotification = {
                        viewModel.onNotificationDismissed(it)
                    },
                    trips = viewModel.getUiState().welmeVik,
                    removeTrip = {
                        viewModel.removeTrip(it, requireContext())
                    },
                    notificationNavigation = {
                        handleNotification(it)
                    },
                    showTripDetails = {
                        showTrip(it)
                    }
                )
            }
        )
    }

    private fun handleNotification(notification: Notification) {
        // There is no else branch, so any notification type not matched here is ignored when
        // tapped.
        when {
            notification is Notification.ExpirySubscription -> openSubscriptions()
            // Both an expiring and an already expired payment method lead to the same payment
            // settings screen.
            notification is Notification.ExpiryPaymentMethod || notification is Notification.ExpiredPaymentMethod -> openPaymentSettings()
            notification is Notification.Information -> navigateToInformation(notification)
        }
    }

    private fun navigateToInformation(information: Notification.Information) {
        val direction =
            ScheduleFragmentDirections.actionScheduleFragmentToInfoMessageDetailFragment(information)
        navigator.navigate(direction)
    }

    private fun openPaymentSettings() {
        // When CalsaRa is inactive, only the profile tab is opened and the payment settings
        // screen is not pushed on top of it.
        val additionalNavigation = if (viewModel.isCalsaRaInactive()) {
            // With null, navigateToTab only switches to the profile tab.
            null
        } else {
            // Pushes paymentSettingsFragment on top of the profile tab with slide animations; the
            // other arguments are left null.
            MainActivity.AdditionalNavigation(
                R.id.paymentSettingsFragment,
                null,
                null,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right,
                null
            )
        }

        // Because of the safe call, nothing happens when secureScreenOverride is null.
        secureScreenOverride?.navigateToTab(
            MainActivity.MainTab.PROFILE,
            true,
            additionalNavigation
        )
    }

    private fun startTripSearch() {
        analytics.logEvent(TrackingEvent2.SCHEDULE_OVERVIEW_SEARCH_TRIP)
        // A default ScheduleParams and three false flags open the station search with no route
        // filled in.
        val direction = ScheduleFragmentDirections.actionScheduleFragmentToStationSearchNavGraph(
            ScheduleParams(),
            false,
            false,
            false
        )
        navigator.navigate(direction)
    }

    private fun openSubscriptions() {
        // Like openPaymentSettings, this does nothing if secureScreenOverride is null.
        secureScreenOverride?.navigateToTab(MainActivity.MainTab.SUBSCRIPTIONS, true)
    }

    private fun selectFavorite(favorite: ConnectionFavorite) {
        analytics.logEvent(TrackingEvent2.SCHEDULE_OVERVIEW_SEARCH_FAVORITE)
        // The favorite is added to the search history before navigation, so it counts as a search
        // even though the route comes from the favorite.
        viewModel.addFavoriteToSearchHistory(favorite)
        // Date and time are read at tap time, so the trip list searches from now; the favorite's
        // via becomes the stopover.
        val scheduleParams = ScheduleParams(
            searchDate = TravelDateTime.getCurrentDate(),
            searchTime = TravelDateTime.getCurrentTime(),
            startLocation = favorite.origin,
            endLocation = favorite.destination,
            stopoverLocation = favorite.via
        )
        val direction =
            ScheduleFragmentDirections.actionScheduleFragmentToTripListNavGraph(scheduleParams)
        navigator.navigate(direction)
    }

    private fun showTrip(trip: Trip) {
        // Passes the trip, the first leg's departure converted to a Date, and the via name, which
        // may be null.
        val direction = ScheduleFragmentDirections.actionScheduleFragmentToTripDetailsBottomSheetFragment(
            trip,
            trip.firstLeg.departureDateTime?.toDate()!!,
            trip.viaData?.name
        )
        navigator.navigate(direction)
    }

    override fun onPause() {
        super.onPause()
        // Stops the trip loading that observeTrips started in onResume while the screen is not
        // visible.
        viewModel.cancelTripsLoading()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so notifications, favorites and trips are reloaded each time the
        // user returns to this screen.
        viewModel.loadNotifications()
        viewModel.refreshFavorites()
        viewModel.observeTrips(requireContext())
    }
}
