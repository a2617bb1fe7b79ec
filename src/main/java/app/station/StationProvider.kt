/*
 * Contract for a station source that feeds registered listeners and reports whether a station came
 * from beacon or position data.
 */
package app.station

import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.internal.domains.CheckInStationSource

internal interface StationProvider {

    val positionStations: PositionStationProvider
    val beaconStations: BeaconStationProvider

    fun registerListener(listener: StationListener?)

    fun unregisterListener(listener: StationListener)

    fun getCheckInSource(station: Station?): CheckInStationSource?
}
