/*
 * Builds a list of at most five recent locations for one context from the station history, with
 * the newest search first.
 */
package app.usecase

import app.service.StationHistoryService
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationHistoryContext
import javax.inject.Inject

/**
 * Use case for retrieving recent locations filtered by context.
 */
class RecentLocationsProvider @Inject constructor(private val stationRepository: StationHistoryService) {

    fun getRecentLocations(context: StationHistoryContext): List<LocationElement> {
        // Entries with a timestamp of zero or less are dropped as never searched. The comparator
        // sorts by descending timestamp, so timestamps 300, 100 and 200 give locations in the
        // order 300, 200, 100. A sixth entry is cut off by take.
        return stationRepository.getStationHistory()
            .filter { stationHistory -> stationHistory.lastSearchTimestamp > 0 }
            .filter { stationHistory -> stationHistory.context == context }
            .sortedWith(RecentSearchComparator())
            .map { stationHistory -> stationHistory.location }
            .take(5)
    }
}
