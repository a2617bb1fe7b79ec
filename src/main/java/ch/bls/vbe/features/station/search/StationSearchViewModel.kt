/*
 * Backs a station search screen by building the list of location items it shows and publishing it
 * through stationsLiveData. The list comes either from stored favorites and recent history or from
 * a remote search, and every list passes through publishStations. Both sources read data for the
 * current context, which switches from timetable to MFK once enableMfk is called, so that call has
 * to come before any loading. resultsLoaded records whether the shown list came from a search, and
 * toggleFavorite uses it to choose how to redraw. One-shot events carry retry requests, favorite
 * toggles for tracking, and search errors.
 */
package ch.bls.vbe.features.station.search

import app.analytics.TrackingEvent2
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationHistoryContext
import ch.bls.vbe.domain.model.hafas.LocationList
import ch.bls.vbe.utils.SingleLiveEvent
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import app.location.LocationItem
import app.usecase.LocationHistoryRecorder
import app.usecase.LocationHistorySaver
import app.usecase.LocationSearcher
import app.usecase.LocationSearcher2
import app.usecase.RecentLocationsProvider
import app.usecase.StationFavoritesFetcher
import app.usecase.StationHistorySaver
import javax.inject.Inject

class StationSearchViewModel @Inject constructor(
    private val getLocationsBySearchTerm: LocationSearcher,
    private val getStationsBySearchTerm: LocationSearcher2,
    private val getStationFavorites: StationFavoritesFetcher,
    private val addStationFavorite: LocationHistorySaver,
    private val removeStationFavorite: StationHistorySaver,
    private val getLastSearchedStations: RecentLocationsProvider,
    private val addStationToSearchHistory: LocationHistoryRecorder
) : ViewModel() {

    val stationsLiveData = MutableLiveData<List<LocationItem>>()
    val viewEvents = SingleLiveEvent<ViewEvent>()
    val toggleEvents = SingleLiveEvent<Pair<TrackingEvent2, Boolean>>()
    val errors = SingleLiveEvent<Throwable>()

    private val disposables = CompositeDisposable()
    private val handler = Handler()
    private var mfkContext = false
    private var resultsLoaded = false
    /**
     * Incremented for each non-blank search; a response is kept only if its index still equals
     * this counter.
     */
    private var requestCounter = 0

    /**
     * Every favorites, history and record call below passes this value, so the context decides
     * which stored lists are read and written.
     */
    private val searchContext: StationHistoryContext
        get() = if (mfkContext) StationHistoryContext.MFK else StationHistoryContext.TIMETABLE

    /**
     * Fetched anew on each access, so the loops that test membership against it call the fetcher
     * once per item.
     */
    private val loadFavorites: List<LocationElement>
        get() = getStationFavorites.getFavoritesByContext(searchContext)

    private val loadHistory: List<LocationElement>
        get() = getLastSearchedStations.getRecentLocations(searchContext)

    private val historyStations: List<LocationElement>
        get() = loadHistory.filter { it.isAStation() }

    val favoriteStations: List<LocationElement>
        get() = loadFavorites.filter { it.isAStation() }

    sealed class ViewEvent {
        object Retry : ViewEvent()
    }

    /**
     * Must be assigned before addStationsToSearchHistory runs; hasScheduleParams lets callers
     * check that first.
     */
    lateinit var scheduleParams: ScheduleParams

    val hasScheduleParams: Boolean
        get() = ::scheduleParams.isInitialized

    /**
     * Add candidate station locations to the user history list
     */
    fun addStationsToSearchHistory() {
        // Records start, then stopover, then end, skipping empty slots.
        scheduleParams.startLocation?.let { addStationToSearchHistory.recordLocationHistory(it, searchContext) }
        scheduleParams.stopoverLocation?.let { addStationToSearchHistory.recordLocationHistory(it, searchContext) }
        scheduleParams.endLocation?.let { addStationToSearchHistory.recordLocationHistory(it, searchContext) }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Marks only element 0 as first; postValue lets this run from the search callback as well as
     * from the main thread.
     */
    private fun publishStations(list: List<LocationItem>) {
        if (list.isNotEmpty()) {
            list[0].isFirst = true
        }
        stationsLiveData.postValue(list)
    }

    private fun search(filter: String, stationsOnly: Boolean): Single<LocationList> {
        return if (stationsOnly) {
            getStationsBySearchTerm.searchLocations(filter)
        } else {
            getLocationsBySearchTerm.searchLocations(filter)
        }
    }

    /**
     * Redraws the shown search results without a new request, for use after a favorite toggle.
     * Each current item is mapped through copy(), excluded elements are dropped, and each favorite
     * flag is read again.
     */
    private fun refreshStations(itemsToExclude: List<LocationElement>) {
        val list = stationsLiveData.value ?: emptyList()
        val clonedList = list.map { it.copy() }.filter { !itemsToExclude.contains(it.locationElement) }

        for (item in clonedList) {
            item.isFavorite = loadFavorites.contains(item.locationElement)
        }
        publishStations(clonedList)
    }

    fun searchStations(filter: String, shouldStationsOnly: Boolean, itemsToExclude: List<LocationElement>) {
        if (filter.isBlank()) {
            return
        }

        // Example: searches fire as indices 1 and 2; if 1 answers after 2, then 1 < 2 and its
        // result is dropped. Errors are not filtered this way and are always posted.
        val requestIndex = ++requestCounter

        disposables += search(filter, shouldStationsOnly).subscribeBy(
            onError = {
                Timber.e(it)
                errors.postValue(it)
            },
            onSuccess = { response ->
                // Responses of outdated requests are ignored
                if (requestIndex < requestCounter) {
                    return@subscribeBy
                }

                val list = mutableListOf<LocationItem>()
                val locations = response.stopLocationOrCoordLocation

                if (locations != null) {
                    // Each item's favorite flag comes from a fresh favorites read, and excluded
                    // elements are skipped after the item is built.
                    for (location in locations) {
                        val item = LocationItem.fromStopLocation(location)
                        item.isFavorite = loadFavorites.contains(item.locationElement)
                        if (!itemsToExclude.contains(item.locationElement)) {
                            list.add(item)
                        }
                    }
                }

                publishStations(list)
                resultsLoaded = true
            }
        )
    }

    /**
     * Removes the element from favorites if present, otherwise adds it, and posts false for
     * removed or true for added. It then redraws: shown search results are refreshed in place,
     * while a favorites and history list is rebuilt, because that list's contents depend on
     * favorites.
     */
    fun toggleFavorite(favorite: LocationElement, itemsToExclude: List<LocationElement>, shouldStationsOnly: Boolean) {
        if (loadFavorites.contains(favorite)) {
            removeStationFavorite.saveStationHistory(favorite, searchContext)
            toggleEvents.postValue(Pair(TrackingEvent2.SCHEDULE_SEARCH_TOGGLE_STATION_FAVORITE, false))
        } else {
            addStationFavorite.saveLocationHistory(favorite, searchContext)
            toggleEvents.postValue(Pair(TrackingEvent2.SCHEDULE_SEARCH_TOGGLE_STATION_FAVORITE, true))
        }
        if (resultsLoaded) {
            refreshStations(itemsToExclude)
        } else {
            loadStations(itemsToExclude, shouldStationsOnly)
        }
    }

    fun loadStations(itemsToExclude: List<LocationElement>, shouldStationsOnly: Boolean) {
        // Clearing the disposables stops any search still in flight, so a late response cannot
        // overwrite this list; the composite stays usable for later searches.
        disposables.clear()

        val list = mutableListOf<LocationItem>()
        val favorites: List<LocationElement>
        val history: List<LocationElement>
        if (shouldStationsOnly) {
            favorites = favoriteStations
            history = historyStations
        } else {
            favorites = loadFavorites
            history = loadHistory
        }
        // Favorites come first, each flagged as favorite.
        for (favorite in favorites) {
            if (!itemsToExclude.contains(favorite)) {
                list.add(LocationItem(favorite, isFavorite = true))
            }
        }

        // History entries follow unless they are already listed as favorites or are excluded, so
        // no element appears twice.
        for (locationElement in history) {
            if (!favorites.contains(locationElement) && !itemsToExclude.contains(locationElement)) {
                list.add(LocationItem(locationElement, true))
            }
        }
        publishStations(list)
        // Marks the list as not coming from a search, so the next favorite toggle rebuilds it
        // through this method.
        resultsLoaded = false
    }

    fun enableMfk() {
        mfkContext = true
    }

    /**
     * Posts a Retry event four seconds later on the handler's thread. Calling it twice queues two
     * events, and cancelRetry removes every pending one.
     */
    fun scheduleRetry() {
        handler.postDelayed(retryRunnable, 4_000)
    }

    fun cancelRetry() {
        handler.removeCallbacks(retryRunnable)
    }

    /**
     * Declared below the methods, but it is read only when they run, after construction, so it is
     * initialized by then.
     */
    private val retryRunnable = Runnable {
        viewEvents.postValue(ViewEvent.Retry)
    }
}
