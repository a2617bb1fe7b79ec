/*
 * Adds a location to the station history service under the given context, except when the location
 * is a geo point.
 */
package app.usecase

import app.service.StationHistoryService
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationHistoryContext
import javax.inject.Inject

class LocationHistoryRecorder @Inject constructor(private val stationRepository: StationHistoryService) {

    fun recordLocationHistory(location: LocationElement, context: StationHistoryContext) {
        // A geo point returns early, so this call stores nothing for it and gives no signal to the
        // caller.
        if (location.isAGeoPoint()) return
        stationRepository.addStationHistory(location, context)
    }
}
