package ch.bls.vbe.data.station.remote

import ch.bls.vbe.domain.model.hafas.LocationList
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Service definition for the HAFAS backend to get station information
 */
interface RemoteStationService {

    /**
     * Get a list of all stations within a specific term.
     * @param textValue a stations name or a part of a name
     * @param type the location type filter passed to the backend
     */
    @GET("timetable/v2/location.name?format=json&maxNo=10")
    fun getStationsByTerm(@Query("input") textValue: String, @Query("type") type: String): Single<LocationList>

    /**
     * Get a list of all locations within a specific term.
     * @param textValue a stations name or a part of a name
     */
    @GET("timetable/v2/location.name?format=json&maxNo=10")
    fun getLocationsByTerm(@Query("input") textValue: String): Single<LocationList>

    /**
     * Get a list of all stops near a geo location
     * @param latitude the latitude of the user
     * @param longitude the longitude of the user
     */
    @GET("timetable/v2/location.nearbystops?format=json")
    fun getStopsNearFromGeoLocation(
            @Query("originCoordLat") latitude: String, @Query("originCoordLong") longitude: String
    ): Single<LocationList>

}
