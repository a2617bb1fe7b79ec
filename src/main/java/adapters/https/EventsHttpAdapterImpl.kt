/*
 * Sends tracker checkout events and batches of tracking events through a Retrofit API built from
 * the authorized Retrofit instance. All three methods follow one pattern. They make the call and
 * turn a successful response into a right holding its body. Otherwise they parse the error body
 * with Gson into a left, then map any failure from catching into ErrorResponseImpl and flatten.
 * The batch methods add the stored tracking token as a query parameter and block on the suspend
 * call.
 */
package adapters.https

import app.auth.ErrorResponseTypeToken
import app.auth.GsonProvider
import app.auth.TrackingTokenStorage
import clock.ServerClock
import app.either.Either
import app.either.flatten
import app.either.left
import app.either.right
import api.TrackingEventApi
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.CheckoutEvent
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal class EventsHttpAdapterImpl @Inject constructor(
    @Named("authorized") authorized: Retrofit,
    private val serverClock: ServerClock,
    private val trackingTokenStorage: TrackingTokenStorage
) :
    TrackingEventApi {

    /**
     * Retrofit builds the nested Api interface once per adapter, so every request uses the
     * authorized Retrofit configuration.
     */
    private val api = authorized.create(Api::class.java)

    /**
     * Stamps the checkout event with the server clock's current time, reason CLOSED_ELSEWHERE and
     * source USER; unlike the batch methods it suspends and sends no tracking token.
     */
    override suspend fun pingTracker(trackerId: TrackerId): Either<ErrorResponseImpl, ResponseBody?> =
        Either.catching {
            // The block returns an Either itself, so catching yields a nested Either; mapLeftTo
            // turns its left value into ErrorResponseImpl and flatten merges both layers.
            val response = api
                .postUserCheckoutEvent(
                    trackerId.value(),
                    CheckoutEvent(
                        serverClock.currentClock(),
                        false,
                        CheckoutReason.CLOSED_ELSEWHERE,
                        TrackingEventSource.USER
                    )
                )

            if (response.isSuccessful) {
                response.body().right()
            } else {
                // Gson returns null for a missing or empty error body, so the elvis below falls
                // back; a 503 with no body becomes ErrorResponseImpl(503, -1, "Empty error body").
                val error: ErrorResponseImpl? = GsonProvider.gson.fromJson(
                    response.errorBody()?.string(),
                    ErrorResponseTypeToken().type
                )
                (error ?: ErrorResponseImpl(response.code(), -1, "Empty error body")).left()
            }
        }.mapLeftTo { ErrorResponseImpl(it) }.flatten()

    /**
     * Not a suspend function, so runBlocking holds the calling thread until the response arrives.
     */
    override fun sendTrackingEvents(
        trackerId: TrackerId, trackingEvents: List<TrackingEvent>
    ): Either<ErrorResponseImpl, ResponseBody?> = Either.catching {
        // The token is read again on each call; when it is null, Retrofit leaves the trackingToken
        // query parameter out.
        val response = runBlocking {
            api.postEventBatch(
                trackerId.value(), trackingTokenStorage.getToken(), trackingEvents
            )
        }

        if (response.isSuccessful) {
            response.body().right()
        } else {
            val error: ErrorResponseImpl? = GsonProvider.gson.fromJson(
                response.errorBody()?.string(),
                ErrorResponseTypeToken().type
            )
            (error ?: ErrorResponseImpl(response.code(), -1, "Empty error body")).left()
        }
    }.mapLeftTo { ErrorResponseImpl(it) }.flatten()

    /**
     * Same flow as sendTrackingEvents, but the batch goes to lateEventBatches.
     */
    override fun uploadTrackingEvents(
        trackerId: TrackerId, trackingEvents: List<TrackingEvent>
    ): Either<ErrorResponseImpl, ResponseBody?> = Either.catching {
        val response = runBlocking {
            api.postLateEventBatch(
                trackerId.value(), trackingTokenStorage.getToken(), trackingEvents
            )
        }
       
        if (response.isSuccessful) {
            response.body().right()
        } else {
            val error: ErrorResponseImpl? = GsonProvider.gson.fromJson(
                response.errorBody()?.string(),
                ErrorResponseTypeToken().type
            )
            (error ?: ErrorResponseImpl(response.code(), -1, "Empty error body")).left()
        }
    }.mapLeftTo { ErrorResponseImpl(it) }.flatten()

    interface Api {
        @POST("v1/users/me/trackers/{trackerId}/userCheckoutEvents")
        suspend fun postUserCheckoutEvent(
            @Path("trackerId") trackerId: String,
            @retrofit2.http.Body checkoutEvent: CheckoutEvent
        ): Response<ResponseBody>

        // @JvmSuppressWildcards keeps the body type as List<TrackingEvent> rather than a wildcard
        // type, which Retrofit's converters need to resolve it.
        @POST("v2/users/me/trackers/{trackerId}/eventBatches")
        suspend fun postEventBatch(
            @Path("trackerId") trackerId: String,
            @Query("trackingToken") trackingToken: String?,
            @retrofit2.http.Body trackingEvent: List<@JvmSuppressWildcards TrackingEvent>
        ): Response<ResponseBody>

        @POST("v2/users/me/trackers/{trackerId}/lateEventBatches")
        suspend fun postLateEventBatch(
            @Path("trackerId") trackerId: String,
            @Query("trackingToken") trackingToken: String?,
            @retrofit2.http.Body trackingEvent: List<@JvmSuppressWildcards TrackingEvent>
        ): Response<ResponseBody>

    }
}
