package app.station

import app.sdk.PositionProviderError

/**
 * Hears the merged stations of the StationProvider, and the failed lookups by position.
 */
internal interface StationListener {

    fun onStationsUpdated(timedStations: TimedStations)

    fun onPositionProviderError(error: PositionProviderError)
}
