/*
 * Passes a location and its context to the station history service's addStationFavorite,
 * synchronously and unfiltered, so geo points are not skipped here.
 */
package app.usecase

import app.service.StationHistoryService
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationHistoryContext
import javax.inject.Inject

class LocationHistorySaver @Inject constructor(private val stationRepository: StationHistoryService) {

    fun saveLocationHistory(location: LocationElement, context: StationHistoryContext) {
        stationRepository.addStationFavorite(location, context)
    }
}
