/*
 * Puts one StationHistoryService in front of two sources: location searches go to the remote
 * LocationRepository and return its Single unchanged, while favourites and station history are
 * read from and written to the local TravelHistoryStore synchronously. No method changes arguments
 * or results, so behaviour on empty search terms, duplicates or missing entries is whatever the
 * chosen source does.
 */
package station

import app.favorites.TravelHistoryStore
import app.service.StationHistoryService
import app.station2.LocationRepository
import ch.bls.vbe.domain.model.ConnectionFavorite
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationFavorite
import ch.bls.vbe.domain.model.StationHistory
import ch.bls.vbe.domain.model.StationHistoryContext
import ch.bls.vbe.domain.model.hafas.LocationList
import io.reactivex.Single
import javax.inject.Inject

class StationRepository @Inject constructor(
    private val remoteStationDataSource: LocationRepository,
    private val localStationDataSource: TravelHistoryStore
) : StationHistoryService {

    /**
     * Each remote call returns a Single, so results arrive only when the caller subscribes.
     */
    override fun searchLocations(searchTerm: String): Single<LocationList> {
        return remoteStationDataSource.searchStations(searchTerm)
    }

    override fun removeStationFavorite(location: LocationElement, context: StationHistoryContext) {
        localStationDataSource.removeStationFavorite(location, context)
    }

    override fun getStationHistory(): List<StationHistory> {
        return localStationDataSource.getStationHistory()
    }

    override fun addStationHistory(location: LocationElement, context: StationHistoryContext) {
        localStationDataSource.addStationHistory(location, context)
    }

    override fun getConnectionFavorites(): List<ConnectionFavorite> {
        return localStationDataSource.getConnectionFavorites()
    }

    override fun getStationFavorites(): List<StationFavorite> {
        return localStationDataSource.getStationFavorites()
    }

    override fun addConnectionFavorite(connectionFavorite: ConnectionFavorite) {
        localStationDataSource.addConnectionFavorite(connectionFavorite)
    }

    /**
     * Uses the remote getLocationsByTerm, not searchStations as searchLocations does, so callers
     * pick the lookup by which method they call.
     */
    override fun getLocationsByTerm(searchTerm: String): Single<LocationList> {
        return remoteStationDataSource.getLocationsByTerm(searchTerm)
    }

    /**
     * Station favourites and history are keyed by a location plus a StationHistoryContext, while
     * connection favourites are passed as whole ConnectionFavorite objects.
     */
    override fun addStationFavorite(location: LocationElement, context: StationHistoryContext) {
        localStationDataSource.addStationFavorite(location, context)

    }

    override fun removeConnectionFavorite(connectionFavorite: ConnectionFavorite) {
        localStationDataSource.removeConnectionFavorite(connectionFavorite)
    }

    override fun searchLocationsNear(latitude: String, longitude: String): Single<LocationList> {
        // Latitude and longitude are passed on as strings, with no parsing or range check here.
        return remoteStationDataSource.getStopsNearFromGeoLocation(latitude, longitude)
    }
}
