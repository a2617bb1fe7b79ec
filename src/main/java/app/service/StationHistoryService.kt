/*
 * Declares synchronous access to station history, station favorites and connection favorites, plus
 * Rx location searches by term or by coordinates. Station history and station favorite updates
 * take a LocationElement together with a StationHistoryContext. Connection favorites are added and
 * removed as whole ConnectionFavorite objects.
 */
package app.service

import ch.bls.vbe.domain.model.ConnectionFavorite
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationFavorite
import ch.bls.vbe.domain.model.StationHistory
import ch.bls.vbe.domain.model.StationHistoryContext
import ch.bls.vbe.domain.model.hafas.LocationList
import io.reactivex.Single

interface StationHistoryService {

    fun getStationHistory(): List<StationHistory>

    fun getConnectionFavorites(): List<ConnectionFavorite>

    fun getStationFavorites(): List<StationFavorite>

    /**
     * Adding history and removing a favorite both need the matching StationHistoryContext.
     */
    fun addStationHistory(locationElement: LocationElement, stationHistoryContext: StationHistoryContext)

    fun removeStationFavorite(
        locationElement: LocationElement,
        stationHistoryContext: StationHistoryContext
    )

    fun addStationFavorite(locationElement: LocationElement, stationHistoryContext: StationHistoryContext)

    fun addConnectionFavorite(connectionFavorite: ConnectionFavorite)

    fun removeConnectionFavorite(connectionFavorite: ConnectionFavorite)

    fun getLocationsByTerm(searchTerm: String): Single<LocationList>

    fun searchLocations(searchTerm: String): Single<LocationList>

    /**
     * Coordinates are passed as Strings, not numbers, so callers must format latitude and
     * longitude themselves.
     */
    fun searchLocationsNear(latitude: String, longitude: String): Single<LocationList>
}
