/*
 * Holds the schedule screen's state for Compose. A single ScheduleUiState holds notifications and
 * trip items, and a separate observable list holds connection favorites. Notifications load at
 * construction and again after each dismissal. Trips arrive through a subscription that the caller
 * starts with observeTrips and stops with cancelTripsLoading. Each update copies the current state
 * and changes one field, so the other fields keep their values.
 */
package ch.bls.vbe.features.schedule.overview

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.welmevik.WelmeVikUpdater
import app.welmevik.TripLoader
import app.welmevik.SavedTripRemover
import app.schedule.ScheduleUiState
import app.schedule.TripItem
import app.usecase.ConnectionFavoriteSaver
import app.usecase.FavoriteConnectionsProvider
import app.usecase.LocationHistoryRecorder
import app.usecase.NotificationDismisser
import app.usecase.NotificationProvider
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.domain.model.ConnectionFavorite
import ch.bls.vbe.domain.model.Notification
import ch.bls.vbe.domain.model.StationHistoryContext
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import logging.Logger
import app.prefs.CalsaRaRepository
import tripstatus.TripStatus

class ScheduleViewModel @Inject constructor(
	private val settingsManager: SettingsStore,
	private val calsaRaRepository: CalsaRaRepository,
	private val getNotificationsToBeDisplayed: NotificationProvider,
	private val getConnectionFavorites: FavoriteConnectionsProvider,
	private val removeConnectionFavorite: ConnectionFavoriteSaver,
	private val addStationToSearchHistory: LocationHistoryRecorder,

	private val observeWelmeVik: WelmeVikUpdater,
	private val getWelmeVik: TripLoader,
	private val removeSavedTrip: SavedTripRemover,
	private val dismissNotification: NotificationDismisser,
) : ViewModel() {

	/**
	 * Starts with both fields null. Null notifications stay null in onNotificationDismissed
	 * because the filter runs through a safe call.
	 */
	private val uiState = mutableStateOf(ScheduleUiState(null, null))
	private val favorites = mutableStateListOf<ConnectionFavorite>()

	/**
	 * The two containers are separate so that cancelTripsLoading can clear trip subscriptions
	 * without stopping a notification load already in flight.
	 */
	private val notificationsDisposable = CompositeDisposable()
	private val tripsDisposable = CompositeDisposable()

	init {
		loadNotifications()
	}

	private fun loadWelmeVik(): List<Trip> {
		// Sorts by durationTillDeparture in ascending order, so the trip that departs soonest
		// comes first.
		return getWelmeVik.getTrips().sortedWith(TripDurationComparator())
	}

	private fun loadConnectionFavorites() = getConnectionFavorites.getFavoriteConnections()

	private fun setState(state: ScheduleUiState) {
		uiState.value = state
	}

	fun addFavoriteToSearchHistory(connectionFavorite: ConnectionFavorite) {
		addStationToSearchHistory.recordLocationHistory(connectionFavorite.origin, StationHistoryContext.TIMETABLE)
		// The via stop is optional. When present, it is recorded between origin and destination,
		// so each favorite adds two or three history entries.
		connectionFavorite.via?.let { via ->
			addStationToSearchHistory.recordLocationHistory(
				via,
				StationHistoryContext.TIMETABLE,
			)
		}
		addStationToSearchHistory.recordLocationHistory(
			connectionFavorite.destination,
			StationHistoryContext.TIMETABLE,
		)
	}

	fun removeFavorite(favorite: ConnectionFavorite) {
		// Passes the favorite to the provider first, then removes it from the local list so the UI
		// updates without a call to refreshFavorites.
		removeConnectionFavorite.saveConnectionFavorite(favorite)
		favorites.remove(favorite)
	}

	fun onNotificationDismissed(notification: Notification) {
		val uiState = getUiState()
		// Removes the dismissed item by id straight away, so the UI hides it before the reload
		// started below returns.
		val notifications = uiState.notifications?.filter {
			it.id != notification.id
		}
		setState(uiState.copy(notifications = notifications))
		dismissNotification.dismissNotification(notification)
		loadNotifications()
	}

	fun getFavorites(): SnapshotStateList<ConnectionFavorite> {
		return favorites
	}

	fun getUiState(): ScheduleUiState {
		return uiState.value
	}

	fun isCalsaRaInactive(): Boolean {
		return !calsaRaRepository.isCalsaRaActive()
	}

	fun observeTrips(context: Context) {
		// Each call adds another subscription. onNext sorts the emitted trips, pairs each one with
		// its status text for the given context, and replaces only welmeVik.
		tripsDisposable += observeWelmeVik.observeTrips().subscribeBy(
			onError = { Logger.logError(it) },
			onNext = { trips ->
				val sortedTrips = trips.sortedWith(TripDurationSortComparator())
				val tripItems = sortedTrips.map { trip ->
					TripItem(
						trip = trip,
						tripText = TripStatus.statusFor(trip, context)
					)
				}
				this.setState(getUiState().copy(welmeVik = tripItems))
			}
		)
	}

	fun removeTrip(trip: Trip, context: Context) {
		removeSavedTrip.deleteTrip(trip)
		val uiState = getUiState()
		// Rebuilds the list from the loader after the delete, rather than filtering the current
		// state.
		val updatedTrips = loadWelmeVik().map { trip ->
			TripItem(
				trip = trip,
				tripText = TripStatus.statusFor(trip, context)
			)
		}
		setState(uiState.copy(welmeVik = updatedTrips))
	}

	fun cancelTripsLoading() {
		// clear disposes the current subscriptions but keeps the container usable, so observeTrips
		// can subscribe again later.
		tripsDisposable.clear()
	}

	fun refreshFavorites() {
		favorites.clear()
		favorites.addAll(loadConnectionFavorites())
	}

	override fun onCleared() {
		// Unlike clear, dispose also disposes anything added afterwards, so nothing new runs once
		// the ViewModel is gone.
		notificationsDisposable.dispose()
		tripsDisposable.dispose()
		super.onCleared()
	}

	fun loadNotifications() {
		// onSuccess swaps in the full list, which replaces any list that onNotificationDismissed
		// filtered locally.
		notificationsDisposable += getNotificationsToBeDisplayed.getNotifications().subscribeBy(
			onError = { Logger.logError(it) },
			onSuccess = { notifications ->
				Logger.logMessage("Notifications to be displayed: $notifications")
				setState(getUiState().copy(notifications = notifications))
			}
		)
	}

	private class TripDurationComparator : Comparator<Trip> {
		override fun compare(o1: Trip, o2: Trip): Int {
			// compareValues orders a null value before any non-null one.
			return compareValues(o1.durationTillDeparture, o2.durationTillDeparture)
		}
	}

	private class TripDurationSortComparator : Comparator<Trip> {
		override fun compare(o1: Trip, o2: Trip): Int {
			return compareValues(o1.durationTillDeparture, o2.durationTillDeparture)
		}
	}
}
