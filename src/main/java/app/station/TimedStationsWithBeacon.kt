/*
 * Stations found through one beacon, with the time they were found. withDate copies them under a
 * new time.
 */
package app.station

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Station
import beacon.Beacon

internal data class TimedStationsWithBeacon(
    val date: Instant,
    val stations: List<Station>,
    val beacon: Beacon
) {

    fun withDate(date: Instant) = TimedStationsWithBeacon(date, stations, beacon)
}
