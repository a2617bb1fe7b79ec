/*
 * Returns the location of each stored station favorite in the requested context, sorted by
 * location name.
 */
package app.usecase

import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationFavorite
import ch.bls.vbe.domain.model.StationHistoryContext
import javax.inject.Inject

class StationFavoritesFetcher @Inject constructor(
    private val stationRepository: app.service.StationHistoryService,
) {
    fun getFavoritesByContext(context: StationHistoryContext): List<LocationElement> =
        stationRepository.getStationFavorites()
            .filter { it.context == context }
            .sortedWith(LocationNameComparator())
            .map { it.location }

    /**
     * Names are compared as plain strings, so the order is case-sensitive, with "Zug" sorting
     * before "bern".
     */
    class LocationNameComparator : Comparator<StationFavorite> {
        override fun compare(o1: StationFavorite, o2: StationFavorite) =
            compareValues(o1.location.locationName, o2.location.locationName)
    }
}
