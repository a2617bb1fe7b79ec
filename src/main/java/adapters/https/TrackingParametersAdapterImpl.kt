/*
 * Fetches a community's tracking parameters and its extent over HTTPS, and returns each outcome as
 * an Either of ErrorResponseImpl or a value. Each method calls the Retrofit TrackingApi with the
 * community id's value() and catches any Throwable. The caught Throwable goes through
 * rethrowIfNotRecoverable and is then wrapped in ErrorResponseImpl. The two GET methods parse a
 * failed response's error body with the shared Gson instance, while the HEAD method reads only the
 * Last-Modified date. A successful reply with nothing usable becomes a Left with code 204 and -1,
 * never a null Right.
 */
package adapters.https

import api.TrackingParamsApi
import app.auth.ErrorResponseTypeToken
import app.auth.GsonProvider
import app.either.Either
import app.either.flatten
import app.either.left
import app.either.right
import app.either.rethrowIfNotRecoverable
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.domains.FeatureCollection
import com.zalririx.sdk.internal.domains.TrackingParameters
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Path

class TrackingParametersAdapterImpl(authorized: Retrofit) : TrackingParamsApi {
    interface TrackingApi {

        @GET("v1/trackingParameters/{communityId}")
        suspend fun getTrackingParameters(
            @Path("communityId") communityId: String
        ): Response<TrackingParameters>

        /**
         * Void is the response type because a HEAD reply carries no body; only the status and
         * headers are read.
         */
        @HEAD("v1/trackingParameters/{communityId}/extent")
        suspend fun headExtent(
            @Path("communityId") communityId: String
        ): Response<Void>

        @GET("v1/trackingParameters/{communityId}/extent")
        suspend fun getExtent(
            @Path("communityId") communityId: String
        ): Response<FeatureCollection>
    }

    /**
     * Created once per adapter and shared by all three methods.
     */
    private val api = authorized.create(TrackingApi::class.java)

    override suspend fun lastModifiedExtent(
        communityId: CommunityId
    ): Either<ErrorResponseImpl, Instant> {
        val result: Either<Throwable, Instant?> = try {
            val headResponse = api.headExtent(communityId.value())
            if (!headResponse.isSuccessful) {
                // This returns from the function at once, so a 404 yields Left(404, -1,
                // "Unsuccessful response") without passing through the mapping below.
                return Either.Left(ErrorResponseImpl(headResponse.code(), -1, "Unsuccessful response"))
            }
            // getDate yields null when the header is missing or unparseable.
            val lastModified = headResponse.headers().getDate("Last-Modified")?.let {
                Instant.ofEpochMilli(it.time)
            }
            Either.Right(lastModified)
        } catch (e: Throwable) {
            // Any Throwable thrown by the call, such as an IOException from the network, passes
            // through rethrowIfNotRecoverable before it is kept as the Left.
            Either.Left(e.rethrowIfNotRecoverable())
        }
        val mapped: Either<ErrorResponseImpl, Instant?> = when (result) {
            is Either.Right -> Either.Right(result.value)
            is Either.Left -> Either.Left(ErrorResponseImpl(result.value))
        }
        // A null date from a successful response becomes a Left with code 204 and -1.
        return when (mapped) {
            is Either.Right -> mapped.value?.let { Either.Right(it) }
                ?: Either.Left(ErrorResponseImpl(204, -1, "No valid Last-Modified header"))
            is Either.Left -> mapped
        }
    }

    override suspend fun fetchExtent(communityId: CommunityId): Either<ErrorResponseImpl, FeatureCollection> {
        // The outer Left holds a thrown exception, and the inner Either holds the HTTP outcome
        // with a still nullable body.
        val result: Either<Throwable, Either<ErrorResponseImpl, FeatureCollection?>> = try {
            val response = api.getExtent(communityId.value())
            Either.Right(
                if (response.isSuccessful) Either.Right(response.body())
                else {
                    // string() reads the whole error body, and the result is null when the
                    // response has none.
                    val errorBody = response.errorBody()?.string()

                    // Gson returns null for null or empty input, so a 500 reply with no error body
                    // becomes Left(500, -1, "Empty error body").
                    val errorResponse: ErrorResponseImpl = GsonProvider.gson
                        .fromJson(errorBody, ErrorResponseTypeToken().type)
                        ?: ErrorResponseImpl(response.code(), -1, "Empty error body")

                    Either.Left(errorResponse)
                }
            )
        } catch (e: Throwable) {
            Either.Left(e.rethrowIfNotRecoverable())
        }
        val mapped: Either<ErrorResponseImpl, Either<ErrorResponseImpl, FeatureCollection?>> = when (result) {
            is Either.Right -> Either.Right(result.value)
            is Either.Left -> Either.Left(ErrorResponseImpl(result.value))
        }
        // A Right holding null, which Retrofit gives for a 204 or 205 reply, becomes Left(204, -1,
        // "Empty body").
        return when (val flattened = mapped.flatten()) {
            is Either.Right -> flattened.value?.let { Either.Right(it) }
                ?: Either.Left(ErrorResponseImpl(204, -1, "Empty body"))
            is Either.Left -> flattened
        }
    }

    /**
     * Follows the same steps as fetchExtent, but against the tracking parameters resource.
     */
    override suspend fun fetchTrackingParameters(communityId: CommunityId): Either<ErrorResponseImpl, TrackingParameters> {
        val result: Either<Throwable, Either<ErrorResponseImpl, TrackingParameters?>> = try {
            val response = api.getTrackingParameters(communityId.value())
            Either.Right(
                if (response.isSuccessful) Either.Right(response.body())
                else {
                    val errorBody = response.errorBody()?.string()

                    val errorResponse: ErrorResponseImpl = GsonProvider.gson
                        .fromJson(errorBody, ErrorResponseTypeToken().type)
                        ?: ErrorResponseImpl(response.code(), -1, "Empty error body")

                    Either.Left(errorResponse)
                }
            )
        } catch (e: Throwable) {
            Either.Left(e.rethrowIfNotRecoverable())
        }
        val mapped: Either<ErrorResponseImpl, Either<ErrorResponseImpl, TrackingParameters?>> = when (result) {
            is Either.Right -> Either.Right(result.value)
            is Either.Left -> Either.Left(ErrorResponseImpl(result.value))
        }
        return when (val flattened = mapped.flatten()) {
            is Either.Right -> flattened.value?.let { Either.Right(it) }
                ?: Either.Left(ErrorResponseImpl(204, -1, "Empty body"))
            is Either.Left -> flattened
        }
    }
}
