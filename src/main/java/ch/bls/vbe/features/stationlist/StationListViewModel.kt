/*
 * Lists stations for a picker screen from two sources: a location stream that triggers
 * nearby-station lookups, and free-text searches. Each lookup keeps only entries that have a stop
 * location, converts them to LocationElement and posts the list to one of two LiveData objects,
 * nearbyStations or searchResults. Nearby results leave out any station already in the recent
 * history, which is read and written under StationHistoryContext.MFK_DEVALUATION. Nearby results
 * only arrive after startLocationUpdates is called. Each stream has its own CompositeDisposable,
 * so a new request can cancel only its own kind.
 */
package ch.bls.vbe.features.stationlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rx.ext.RxSubscribeHelper
import app.rx.ext.addDisposable
import app.rx.schedulers.SchedulerProvider
import app.usecase.GoogleLocationUpdates
import app.usecase.LocationHistoryRecorder
import app.usecase.LocationSearcher2
import app.usecase.NearbyLocationsFetcher
import app.usecase.RecentLocationsProvider
import ch.bls.vbe.domain.model.GeoLocation
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationHistoryContext
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2
import javax.inject.Inject

class StationListViewModel @Inject constructor(
    private val getClosestStations: NearbyLocationsFetcher,
    private val observeCurrentLocation: GoogleLocationUpdates,
    private val getStationBySearchTerm: LocationSearcher2,
    private val schedulerProvider: SchedulerProvider,
    private val addStationToSearchHistory: LocationHistoryRecorder,
    private val getLastSearchedStations: RecentLocationsProvider
) : ViewModel() {

    private val nearbyStations = MutableLiveData<List<LocationElement>>()
    private val searchResults = MutableLiveData<List<LocationElement>>()

    /**
     * Each container is handled on its own: location and nearby subscriptions are replaced on
     * every new request, while search subscriptions pile up until onCleared.
     */
    private val searchDisposable = CompositeDisposable()
    private val nearbyDisposable = CompositeDisposable()
    private val locationDisposable = CompositeDisposable()

    private var location: GeoLocation? = null

    /**
     * Id of the latest non-blank search; each response compares its own id against it to discard
     * late answers.
     */
    private var searchCounter = 0

    fun fetchNearbyStations(): MutableLiveData<List<LocationElement>> {
        return nearbyStations
    }

    private fun loadNearbyStations(location: GeoLocation) {
        this.location = location
        // Clearing first cancels a nearby request still running for the previous position, so a
        // slow response for an old location cannot overwrite a newer one.
        nearbyDisposable.clear()
        nearbyDisposable.addDisposable(
            RxSubscribeHelper.subscribeForResult(
                getClosestStations.fetchNearbyLocations(location.latitude.toString(), location.longitude.toString()),
                onError = { Logger2.logError(it) }
            ) { response ->
                val nearby = mutableListOf<LocationElement>()
                // Only entries with a stopLocation are kept, and stations already in the recent
                // history are skipped; a null list still posts an empty list, which replaces
                // whatever was shown before.
                response.stopLocationOrCoordLocation?.let { stations ->
                    stations.filter { it.stopLocation != null }.filterNot { containsStation(it.extId) }.forEach { station ->
                        nearby.add(
                            LocationElement(
                                station.extId,
                                station.locationName,
                                station.longitude,
                                station.latitude,
                                station.stopLocation?.products
                            )
                        )
                    }
                }

                // postValue lets this run on any thread, as no observeOn scheduler is set for this
                // request.
                getSearchResults().postValue(nearby)
            }
        )
    }

    fun addToHistory(station: LocationElement) {
        // Uses the same history context that getSearchHistory reads, so a station added here is
        // excluded from later nearby results.
        addStationToSearchHistory.recordLocationHistory(station, StationHistoryContext.MFK_DEVALUATION)
    }

    private fun containsStation(stationId: String?): Boolean {
        // Reads the whole history again on each call, once per candidate station; a null stationId
        // matches only a history entry whose extId is also null.
        return getSearchHistory().firstOrNull { it.extId == stationId } != null
    }

    fun getSearchResults(): MutableLiveData<List<LocationElement>> {
        return searchResults
    }

    fun getSearchHistory(): List<LocationElement> {
        return getLastSearchedStations.getRecentLocations(StationHistoryContext.MFK_DEVALUATION).toList()
    }

    fun startLocationUpdates() {
        observeLocation()
    }

    private fun observeLocation() {
        // Clearing before subscribing keeps at most one location stream alive when
        // startLocationUpdates is called repeatedly; each update then triggers a fresh nearby
        // lookup.
        locationDisposable.clear()
        locationDisposable.addDisposable(
            RxSubscribeHelper.subscribeForUpdates(observeCurrentLocation.getLocationUpdates(), onError = { Logger2.logError(it, "Error receiving location updates") }) { location ->
                loadNearbyStations(location)
            }
        )
    }

    fun search(filter: String) {
        // Blank terms return before the counter moves, so a pending earlier search still delivers
        // its result.
        if (filter.isBlank()) return

        // Example: searching "Be" gets id 1 and "Bern" gets id 2; if the "Be" response arrives
        // afterwards, 1 < 2 and it is ignored, while the "Bern" response passes.
        val id = ++searchCounter

        // Searches are never cancelled here: outdated subscriptions still complete and are
        // filtered by id, and all of them are disposed in onCleared.
        searchDisposable.addDisposable(
            RxSubscribeHelper.subscribeForResult(
                getStationBySearchTerm.searchLocations(filter)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui()),
                onError = { Logger2.logError(it) }
            ) { response ->
                // Results of an outdated search are dropped
                if (id < searchCounter) return@subscribeForResult

                // Unlike nearby results, search results are not filtered against the history.
                val stations = mutableListOf<LocationElement>()
                response.stopLocationOrCoordLocation?.let { locations ->
                    locations.filter { it.stopLocation != null }.forEach { station ->
                        stations.add(
                            LocationElement(
                                station.extId,
                                station.locationName,
                                station.longitude,
                                station.latitude,
                                station.stopLocation?.products
                            )
                        )
                    }
                }
                fetchNearbyStations().postValue(stations)
            }
        )
    }

    /**
     * Disposing rather than clearing stops all three streams for good once the ViewModel is
     * destroyed.
     */
    override fun onCleared() {
        locationDisposable.dispose()
        nearbyDisposable.dispose()
        searchDisposable.dispose()
        super.onCleared()
    }
}
