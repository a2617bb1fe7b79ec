/*
 * Implements LocationRepository by forwarding each call unchanged to RemoteStationService. Nothing
 * is cached, retried or mapped here, so errors reach subscribers exactly as the service emits
 * them.
 */
package app.station2

import ch.bls.vbe.data.station.remote.RemoteStationService
import ch.bls.vbe.domain.model.hafas.LocationList
import io.reactivex.Single
import javax.inject.Inject

class RemoteLocationRepository @Inject constructor(
        private val service: RemoteStationService
) : LocationRepository {

    override fun searchStations(searchTerm: String): Single<LocationList> {
        // Differs from getLocationsByTerm only in the endpoint it calls and the fixed "S" argument
        // passed along.
        return service.getStationsByTerm(searchTerm, "S")
    }

    override fun getLocationsByTerm(searchTerm: String): Single<LocationList> {
        return service.getLocationsByTerm(searchTerm)
    }

    override fun getStopsNearFromGeoLocation(latitude: String, longitude: String): Single<LocationList> {
        return service.getStopsNearFromGeoLocation(latitude, longitude)
    }
}
