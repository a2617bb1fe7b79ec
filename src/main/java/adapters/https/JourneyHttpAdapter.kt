/*
 * Implements the journey client by building a Retrofit proxy of the nested JourneyApi and
 * forwarding each request to it. The list and single-journey lookups enqueue a Call, so the
 * caller's callback receives the result asynchronously. The tracker lookup is a suspend function
 * instead. It folds transport failures, server error bodies and a missing body into one Either of
 * ErrorResponseInternal or JourneyV3.
 */
package adapters.https

import api.JourneyApi as JourneyHttpClient
import app.auth.ErrorResponseTypeToken
import app.auth.GsonProvider
import app.either.Either
import app.either.flatten
import app.either.left
import app.either.rethrowIfNotRecoverable
import app.either.right
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import javax.inject.Named
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class JourneyHttpAdapter(@Named("authorized") authorized: Retrofit) : JourneyHttpClient {
    /**
     * Created once per adapter and shared by every method, so all requests go through the Retrofit
     * instance qualified as authorized.
     */
    private val api: JourneyHttpAdapter.JourneyApi = authorized.create(JourneyHttpAdapter.JourneyApi::class.java)

    override fun getJourneys(page: Page, callback: PagedHttpCallback<JourneyV3>) {
        // page.items() becomes the items query and page.after() the after cursor; Retrofit leaves
        // out a null cursor, which asks for the first page.
        api.listJourneyPage(page.items(), page.after()).enqueue(callback)
    }

    override fun getJourney(journeyId: String, callback: HttpCallback<JourneyV3>) {
        api.getJourneyById(journeyId).enqueue(callback)
    }

    override suspend fun fetchJourneyForTracker(trackerId: TrackerId): Either<ErrorResponseInternal, JourneyV3> {
        // Outer Left: the call itself failed; inner Left: the server answered with an error
        val result: Either<Throwable, Either<ErrorResponseInternal, JourneyV3?>> = try {
            // Because the suspend call returns Response, non-2xx statuses arrive here as
            // unsuccessful responses rather than exceptions, while network or parsing failures
            // throw into the catch below.
            val response = api.getJourneyByTrackerId(trackerId.value())
            val journeyResult: Either<ErrorResponseInternal, JourneyV3?> = if (response.isSuccessful) {
                // body() may be null even on success, so the inner result keeps JourneyV3? and the
                // null is handled after flattening.
                Either.Right(response.body())
            } else {
                val responseBodyString = response.errorBody()?.string()
                // When the error body cannot be read or parsed into an object, the fallback keeps
                // the HTTP status; for example, a bare 404 becomes ErrorResponseImpl(404, -1,
                // "Empty error body").
                val errorResponse: ErrorResponseImpl? =
                    GsonProvider.gson.fromJson(responseBodyString, ErrorResponseTypeToken().getType())
                (errorResponse ?: ErrorResponseImpl(response.code(), -1, "Empty error body")).left()
            }
            Either.Right(journeyResult)
        } catch (e: Throwable) {
            // Exceptions first pass through rethrowIfNotRecoverable, and only what it returns is
            // wrapped as the outer Left.
            e.rethrowIfNotRecoverable().left()
        }

        // The Throwable is wrapped in ErrorResponseImpl so that both layers share the
        // ErrorResponseInternal left type that flatten needs.
        val mapped: Either<ErrorResponseInternal, Either<ErrorResponseInternal, JourneyV3?>> = when (result) {
            is Either.Right -> Either.Right(result.value)
            is Either.Left -> Either.Left(ErrorResponseImpl(result.value))
        }

        // Flattening merges the two layers: either Left becomes the returned error, and only
        // Right(Right(x)) yields Right(x).
        return when (val flattened = mapped.flatten()) {
            is Either.Right -> {
                val journey = flattened.value
                if (journey == null) {
                    // A successful response with no body is reported as status 204 with code -1,
                    // so a Right always carries a non-null journey.
                    Either.Left(ErrorResponseImpl(204, -1, "Empty body"))
                } else {
                    Either.Right(journey)
                }
            }
            is Either.Left -> flattened
        }
    }


    /**
     * The paths are relative to the Retrofit base URL. getJourneyByTrackerId is suspend and
     * returns Response, so its status and error body stay readable.
     */
    interface JourneyApi {
        @GET("v3/users/me/journeys")
        fun listJourneyPage(
            @Query("items") items: Int,
            @Query("after") after: String?,
        ): Call<List<JourneyV3>>

        @GET("v3/users/me/journeys/{journeyId}")
        fun getJourneyById(@Path("journeyId") journeyId: String): Call<JourneyV3>

        @GET("v3/users/me/journeyByTrackerId/{trackerId}")
        suspend fun getJourneyByTrackerId(@Path("trackerId") trackerId: String): Response<JourneyV3>
    }
}
