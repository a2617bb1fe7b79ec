package ch.bls.vbe.data.remote.trip

import ch.bls.vbe.data.model.hafas.trip.TripListDto
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Interface describing the Retrofit API for the remote trip service
 */
interface TripService {

    /**
     * Fetch a list of possible trips
     */
    @GET("timetable/v2/trip?format=json&passlist=1")
    fun getTrips(@Query("originId") originId: String,
                 @Query("originCoordLat") originCoordLat: String,
                 @Query("originCoordLong") originCoordLong: String,
                 @Query("destId") destExtId: String,
                 @Query("destCoordLat") destCoordLat: String,
                 @Query("destCoordLong") destCoordLong: String,
                 @Query("via") via: String,
                 @Query("date") date: String,
                 @Query("time") time: String,
                 @Query("searchForArrival") arrival: Int?,
                 @Query("numF") amountOfResultsPastSearchTime: Int?,
                 @Query("numB") amountOfResultsBeforeSearchTime: Int?,
                 @Query("context") context: String,
                 @Query("products") products: Int?,
                 @Query("lang") languageCode: String): Single<TripListDto>

    /**
     * Fetch an updated trip for a given ctx string
     */
    @GET("timetable/v2/recon?format=json&passlist=1")
    fun getTripData(@Query("ctx") ctx: String): Single<TripListDto>

}
