/*
 * Forwards a location and its context to the station history service's removeStationFavorite call,
 * on the caller's thread.
 */
package app.usecase

import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationHistoryContext
import javax.inject.Inject

class StationHistorySaver @Inject constructor(
    private val stationRepository: app.service.StationHistoryService,
) {
    fun saveStationHistory(
        location: LocationElement,
        context: StationHistoryContext,
    ) {
        stationRepository.removeStationFavorite(location, context)
    }
}
