package ch.bls.vbe.features.zalririx.nearbystations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.bls.vbe.domain.model.GeoLocation
import ch.bls.vbe.utils.SingleLiveEvent
import com.zalririx.sdk.api.domains.Station
import javax.inject.Inject
import app.nearby.NearbyStop
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import app.usecase.GoogleLocationUpdates

/**
 * ViewModel that keeps the nearby stops sorted by distance from the current location.
 */
class NearbyStopListViewModel @Inject constructor(
    private val observeCurrentLocation: GoogleLocationUpdates
) : ViewModel() {
    private var nearbyStops: List<NearbyStop>? = null

    private val _stations = MutableLiveData<List<NearbyStop>>(emptyList())

    val stations: MutableLiveData<List<NearbyStop>>
        get() = _stations

    private var location: GeoLocation? = null

    private val navigationEvents =
        SingleLiveEvent<Any>()

    private val errors = MutableLiveData<Throwable>()

    private val loading = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    private val locationDisposable = CompositeDisposable()

    /**
     * Starts observing the current location to keep the stop distances up to date.
     */
    fun startLocationUpdates() {
        observeLocation()
    }

    private fun observeLocation() {
        locationDisposable.clear()
        locationDisposable.add(
            observeCurrentLocation.getLocationUpdates().subscribeBy(ErrorLogger) { location: GeoLocation ->
                this.location = location
                updateDistances()
            }
        )
    }

    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(err: Throwable) {
            timber.log.Timber.e(err, "Error receiving location updates")
        }
    }

    /**
     * Replaces the stop list with the given stations, unless none are given.
     */
    fun setStations(stations: List<Station>) {
        val nearbyStations: MutableList<NearbyStop> = ArrayList()
        for (station in stations) {
            nearbyStations.add(NearbyStop(station))
        }
        // An empty list never clears the display, so the previously shown stops stay.
        if (nearbyStations.isEmpty()) {
            // We received no station, keep the old one if any.
        } else {
            this.nearbyStops = nearbyStations
            updateDistances()
        }
    }

    override fun onCleared() {
        disposables.dispose()
        locationDisposable.dispose()
        super.onCleared()
    }

    /** Comparator to sort two stations according to their distance from a given point.  */
    private class DistanceComparator : Comparator<NearbyStop> {
        override fun compare(s1: NearbyStop, s2: NearbyStop): Int {
            return compareValues(s1.distanceMeters, s2.distanceMeters)
        }
    }

    private fun updateDistances() {
        // Copied into locals so the null checks smart-cast these mutable properties.
        val stops = this.nearbyStops
        val loc = location
        if (stops != null && stops.isNotEmpty() && loc != null) {
            // Each update makes new NearbyStop objects, so the list shown keeps its old
            // distances and the adapter's diff sees the changed ones.
            val updated = stops.map { NearbyStop(it.station).apply { updateDistance(loc.latitude, loc.longitude) } }
            this.nearbyStops = updated

            // sortedWith returns a new list, so nearbyStops keeps its original order. postValue
            // works from any thread.
            _stations.postValue(updated.sortedWith(DistanceComparator()))
        }
    }

}
