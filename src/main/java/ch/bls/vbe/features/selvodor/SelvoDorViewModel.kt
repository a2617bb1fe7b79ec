/*
 * Follows the device location, finds the nearest station for each update while the user has not
 * picked one, and loads product favorites for whichever station is active. observeLocationUpdates
 * feeds loadClosestStations, which stores initialStation and calls updateProductFavorites when the
 * station changes or no favorites are loaded yet. A selected station overrides the initial one
 * through activeStation. Each of the three CompositeDisposables is cleared before a new
 * subscription, so only the latest request of each kind stays live, and all three are disposed in
 * onCleared. Results reach the UI through LiveData for state, favorites, the loading flag and
 * one-shot errors.
 */
package ch.bls.vbe.features.selvodor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.bls.vbe.domain.model.GeoLocation
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite
import ch.bls.vbe.utils.SingleLiveEvent
import app.error.ErrorMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import timber.log.Timber
import app.usecase.GoogleLocationUpdates
import app.usecase.NearbyLocationsFetcher
import app.usecase.ProductFavoritesFetcher

/**
 * ViewModel for ticket selection screen which manages station location logic.
 */
internal class SelvoDorViewModel @Inject constructor(
    private val getProductFavoritesForStation: ProductFavoritesFetcher,
    private val observeCurrentLocation: GoogleLocationUpdates,
    private val getClosestStations: NearbyLocationsFetcher
) : ViewModel() {

    /**
     * A manual choice wins over the nearest station: if the user picked X while the nearest is Y,
     * X is active.
     */
    val activeStation: LocationElement? get() = selectedStation ?: initialStation
    private var initialStation: LocationElement? = null
    /**
     * A non-null value stops location updates from looking up stations, so the user's choice is
     * not replaced.
     */
    var selectedStation: LocationElement? = null
    val productFavoritesLiveData = MutableLiveData<List<ProductFavorite>>()
    val favoritesLoadingLiveData = MutableLiveData<Boolean>()
    /**
     * Starts in STATION_LOADING until a nearby station or a favorites result changes it.
     */
    val stateLiveData = MutableLiveData(SelvoDorFragment.SelectionState.STATION_LOADING)
    val errorEvent = SingleLiveEvent<Throwable>()
    private val favoritesDisposables = CompositeDisposable()
    private val locationDisposables = CompositeDisposable()
    private val stationDisposables = CompositeDisposable()

    fun observeLocationUpdates() {
        // Clearing first means a repeated call replaces the location subscription instead of
        // adding a second one.
        locationDisposables.clear()
        locationDisposables += observeCurrentLocation.getLocationUpdates(10000L, 10000L, 20f)
            .subscribeBy(
                onError = LocationErrorLogger,
                onNext = { geoLocation ->
                    if (selectedStation == null) {
                        // Only runs while nothing has been chosen by hand; each update starts a
                        // fresh lookup.
                        loadClosestStations(geoLocation)
                    }
                })
    }

    fun updateState(newState: SelvoDorFragment.SelectionState) {
        stateLiveData.value = newState
    }

    /**
     * Dispose, unlike clear, also rejects later additions, so late calls cannot start new work
     * after the ViewModel is gone.
     */
    override fun onCleared() {
        favoritesDisposables.dispose()
        locationDisposables.dispose()
        stationDisposables.dispose()
        super.onCleared()
    }

    private fun loadClosestStations(location: GeoLocation) {
        // Drops an older lookup still in flight, so a slow earlier response cannot overwrite a
        // newer one.
        stationDisposables.clear()
        stationDisposables += getClosestStations.fetchNearbyLocations(
            location.latitude.toString(),
            location.longitude.toString()
        ).subscribeBy(
            onError = {
                Timber.e(it)
                errorEvent.postValue(it)
            },
            onSuccess = { stationList ->
                val firstStation =
                    stationList.stopLocationOrCoordLocation?.firstOrNull { it.extId != null }?.stopLocation
                        ?: return@subscribeBy
                if (firstStation.extId.isNullOrBlank()) return@subscribeBy
                val newStation = LocationElement(
                    firstStation.extId,
                    firstStation.name,
                    firstStation.lon,
                    firstStation.lat
                )
                if (productFavoritesLiveData.value.isNullOrEmpty() || newStation.extId != activeStation?.extId) {
                    // Refetches only when no favorites are shown or the station differs: with
                    // active extId "A", a new "A" and a non-empty list, nothing is fetched, but
                    // the state below still becomes STATION_SET.
                    initialStation = newStation
                    updateProductFavorites()
                }
                stateLiveData.value = SelvoDorFragment.SelectionState.STATION_SET
            }
        )
    }

    fun updateProductFavorites() {
        // Without an active station id there is nothing to fetch, and the favorites and loading
        // flag stay as they are.
        if (activeStation?.extId == null) return
        // Drops any favorites request still in flight, so only the active station's result is applied.
        favoritesDisposables.clear()
        favoritesDisposables += getProductFavoritesForStation.fetchProductFavorites(activeStation?.extId!!)
            .doOnSubscribe {
                // The loading flag is true from subscription until the request ends, whether it
                // succeeds, fails or is cleared.
                favoritesLoadingLiveData.setValue(true)
            }
            .doFinally {
                favoritesLoadingLiveData.setValue(false)
            }
            .subscribeBy(
                onError = {
                    if (it is ErrorMessage.UnknownFailure) {
                        // UnknownFailure is shown as an empty list with NO_FAVORITES rather than
                        // as an error.
                        productFavoritesLiveData.value = emptyList()
                        stateLiveData.value = SelvoDorFragment.SelectionState.NO_FAVORITES
                    } else {
                        // Every other failure goes out as a one-shot error event.
                        errorEvent.postValue(it)
                    }
                },
                onSuccess = {
                    productFavoritesLiveData.postValue(it)
                    stateLiveData.value = SelvoDorFragment.SelectionState.STATION_SET
                })
    }
}
