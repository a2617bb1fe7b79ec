/*
 * Declares how station history, station favorites and connection favorites are read and changed,
 * with station entries addressed by a location paired with a StationHistoryContext.
 */
package app.favorites

import ch.bls.vbe.domain.model.ConnectionFavorite
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationFavorite
import ch.bls.vbe.domain.model.StationHistory
import ch.bls.vbe.domain.model.StationHistoryContext

interface TravelHistoryStore {
    /**
     * Getters return whole lists; callers change data only through the add and remove methods.
     */
    fun getStationHistory(): List<StationHistory>
    fun addStationHistory(location: LocationElement, context: StationHistoryContext)
    fun removeStationFavorite(location: LocationElement, context: StationHistoryContext)
    fun getConnectionFavorites(): List<ConnectionFavorite>
    fun getStationFavorites(): List<StationFavorite>
    fun addConnectionFavorite(newConnectionFavorite: ConnectionFavorite)
    fun addStationFavorite(location: LocationElement, context: StationHistoryContext)
    fun removeConnectionFavorite(connectionFavorite: ConnectionFavorite)
}
