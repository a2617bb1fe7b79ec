/*
 * Station and location lookups, each returning a single-shot RxJava Single of LocationList: two by
 * search term and one by coordinates passed as strings.
 */
package app.station2

import ch.bls.vbe.domain.model.hafas.LocationList
import io.reactivex.Single

interface LocationRepository {
    fun searchStations(searchTerm: String): Single<LocationList>
    fun getLocationsByTerm(searchTerm: String): Single<LocationList>
    fun getStopsNearFromGeoLocation(latitude: String, longitude: String): Single<LocationList>
}
