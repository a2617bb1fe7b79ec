/*
 * Holds the station list shared by an activity's fragments. setStations posts the list, so
 * observers get it on the main thread, and each later list replaces the earlier one.
 */
package ch.bls.vbe.features.zalririx.nearbystations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalririx.sdk.api.domains.Station
import javax.inject.Inject

/**
 * ViewModel to store and broadcast selected stations.
 */
class SelectedNearbyStopViewModel @Inject constructor() : ViewModel() {

    private val _stations = MutableLiveData<List<Station>>(emptyList())

    val stations: MutableLiveData<List<Station>>
        get() = _stations

    fun setStations(stations: List<Station>) {
        _stations.postValue(stations)
    }
}
