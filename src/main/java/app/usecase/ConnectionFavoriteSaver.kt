/*
 * Hands the given connection favorite straight to the station history service's
 * removeConnectionFavorite, synchronously on the caller's thread and without any checks.
 */
package app.usecase

import app.service.StationHistoryService
import ch.bls.vbe.domain.model.ConnectionFavorite
import javax.inject.Inject

class ConnectionFavoriteSaver @Inject constructor(private val stationRepository: StationHistoryService) {
    fun saveConnectionFavorite(connectionFavorite: ConnectionFavorite) {
        stationRepository.removeConnectionFavorite(connectionFavorite)
    }
}
