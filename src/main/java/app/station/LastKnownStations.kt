/*
 * Holds the newest position-based and beacon-based station results, each nullable.
 */
package app.station

internal data class LastKnownStations(
    var byPosition: TimedStationsWithPosition?,
    var byBeacon: TimedStationsWithBeacon?
) {

    fun isEmpty(): Boolean = byPosition == null && byBeacon == null
}
