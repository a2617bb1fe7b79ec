package adapters.https

import api.TrackerApi as TrackerHttpClient
import app.auth.TrackingTokenStorage
import app.auth.UuidSource
import com.zalririx.sdk.internal.adapters.https.model.CheckInStationSourceRest
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.TrackerCreationDataRest
import com.zalririx.sdk.internal.adapters.https.model.TrackerDataRest
import com.zalririx.sdk.internal.adapters.https.model.TravelOptions
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class TrackerHttpAdapter(
    authorized: Retrofit,
    private val trackingTokenStorage: TrackingTokenStorage,
    private val uuidSource: UuidSource
) : TrackerHttpClient {
    private val api: TrackerApi = authorized.create(TrackerApi::class.java)

    override fun checkIn(checkInParams: CheckInParamsWithPositions, callback: HttpCallback<TrackerDataRest>) {
        // A new token is made for every check-in, replacing any stored one.
        val trackingToken = uuidSource.generateUuid()
        // Blocks the calling thread until the token is stored, so it is saved before the creation
        // request is sent.
        runBlocking { trackingTokenStorage.setToken(trackingToken) }

        // The same token is sent in the creation body. getTrackerStatus later queries the active
        // tracker with it.
        api.createTrackerRequest(
            TrackerCreationDataRest(
                checkInParams.selectedStartStation.id(),
                checkInParams.selectedStartStation.name(),
                checkInParams.proposedStartStation.id(),
                checkInParams.communityId,
                TravelOptions(checkInParams.ticketSettings.classLevel()),
                CheckInStationSourceRest.fromDomain(checkInParams.checkInStationSource),
                checkInParams.drateRioEnabled,
                checkInParams.externalData,
                checkInParams.travellers,
                trackingToken
            )
        ).enqueue(callback)
    }

    override fun getTrackerStatus(trackerCallback: HttpCallback<TrackerDataRest>) {
        // Reads the token saved by the latest checkIn, blocking the calling thread while it is
        // fetched.
        val trackingToken = runBlocking { trackingTokenStorage.getToken() }
        api.getActiveTrackerRequest(trackingToken).enqueue(trackerCallback)
    }

    interface TrackerApi {
        @POST("v4/users/me/trackers")
        fun createTrackerRequest(@Body trackerCreation: TrackerCreationDataRest): Call<TrackerDataRest>

        @GET("v4/users/me/trackers/active")
        fun getActiveTrackerRequest(@Query("trackingToken") trackingToken: String): Call<TrackerDataRest>
    }
}
