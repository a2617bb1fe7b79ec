/*
 * Passes the connection favorite straight to the station history service, with no scheduler switch
 * and no error mapping.
 */
package app.usecase

import ch.bls.vbe.domain.model.ConnectionFavorite
import javax.inject.Inject

class ConnectionFavoriteSaver2 @Inject constructor(
    private val stationRepository: app.service.StationHistoryService,
) {
    fun saveConnectionFavorite(connectionFavorite: ConnectionFavorite) {
        stationRepository.addConnectionFavorite(connectionFavorite)
    }
}
