/*
 * Declares the tracker event traffic: a suspending ping, plus two non-suspending calls that send
 * or upload a list of tracking events and return their result directly on the caller's thread. All
 * three return either an error or a body that may be null.
 */
package api

import app.either.Either
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import okhttp3.ResponseBody

internal interface TrackingEventApi {
    suspend fun pingTracker(trackerId: TrackerId): Either<ErrorResponseImpl, ResponseBody?>
    fun sendTrackingEvents(
        trackerId: TrackerId,
        trackingEvents: List<TrackingEvent>
    ): Either<ErrorResponseImpl, ResponseBody?>

    fun uploadTrackingEvents(
        trackerId: TrackerId,
        trackingEvents: List<TrackingEvent>
    ): Either<ErrorResponseImpl, ResponseBody?>
}
