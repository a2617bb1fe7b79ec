/*
 * Implements the station client by forwarding each request to a Retrofit proxy of the nested
 * StationApi and enqueueing it with the caller's Callback, so results arrive asynchronously. The
 * nearby and beacon searches both turn the AdditionalCommunityFlag into an optional
 * userWithCommunities query value. The lookup configuration request takes no parameters.
 */
package adapters.https

import api.AdditionalCommunityFlag
import api.StationApi as StationHttpClient
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.internal.domains.StationLookupConfiguration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

class StationHttpAdapter(authorized: Retrofit) : StationHttpClient {
    private val api: StationApi = authorized.create(StationApi::class.java)

    override fun getLookupConfiguration(callback: Callback<StationLookupConfiguration>) {
        api.getStationLookupConfiguration().enqueue(callback)
    }

    override fun findStationsNearby(
        position: GeoJsonPoint,
        flag: AdditionalCommunityFlag,
        callback: Callback<List<Station>>
    ) {
        // GeoJSON orders coordinates as longitude then latitude, so index 0 goes to the Longitude
        // header and index 1 to Latitude. When toFlagOrNull gives null, Retrofit omits
        // userWithCommunities from the query.
        api.listNearbyStations(position.coordinates()[0], position.coordinates()[1], flag.toFlagOrNull())
            .enqueue(callback)
    }

    override fun findStations(
        beaconUUID: String,
        major: Int,
        minor: Int,
        flag: AdditionalCommunityFlag,
        callback: Callback<List<Station>>
    ) {
        // The beacon identity is sent as separate uuid, major and minor query parameters, together
        // with the same optional community flag.
        api.listBeaconStations(beaconUUID, major, minor, flag.toFlagOrNull()).enqueue(callback)
    }

    interface StationApi {
        /**
         * Coordinates travel as request headers rather than query parameters, and this endpoint
         * sits under v3 while the beacon lookup uses v2.
         */
        @GET("v3/stations/nearby")
        fun listNearbyStations(
            @Header("Longitude") longitude: Double, @Header("Latitude") latitude: Double,
            @Query(value = "userWithCommunities") userWithCommunities: Boolean?
        ): Call<List<Station>>

        @GET("v2/stations/beacon")
        fun listBeaconStations(
            @Query(value = "uuid") uuid: String,
            @Query(value = "major") major: Int,
            @Query(value = "minor") minor: Int,
            @Query(value = "userWithCommunities") userWithCommunities: Boolean?
        ): Call<List<Station>>

        @GET("v1/users/me/stationLookupConfiguration")
        fun getStationLookupConfiguration(): Call<StationLookupConfiguration>
    }
}
