/*
 * Returns the station history service's connection favorites as they are, synchronously on the
 * caller's thread, with no filtering or sorting.
 */
package app.usecase

import app.service.StationHistoryService
import ch.bls.vbe.domain.model.ConnectionFavorite
import javax.inject.Inject

/**
 * Use case for retrieving favorite connections.
 */
class FavoriteConnectionsProvider @Inject constructor(private val stationRepository: StationHistoryService) {

    fun getFavoriteConnections(): List<ConnectionFavorite> {
        return stationRepository.getConnectionFavorites()
    }
}
