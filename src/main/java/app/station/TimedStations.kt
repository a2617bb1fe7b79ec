/*
 * A merged station list together with the time it was built.
 */
package app.station

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Station

internal data class TimedStations(
    val date: Instant,
    val stations: List<Station>
) {
    fun hasNoStations(): Boolean = stations.isEmpty()
}
