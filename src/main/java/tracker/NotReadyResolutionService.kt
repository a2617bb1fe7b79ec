/*
 * Builds the actions offered to resolve a not-ready journey. For the TRACKING_ELSEWHERE reason it
 * makes a close-tracker resolution. That resolution's action fetches the active tracker's id,
 * pings that tracker, asks TrackerActiveMonitor to re-check on success, and reports the combined
 * outcome to the caller's callback.
 */
package tracker

import api.TrackerApi
import api.TrackingEventApi
import api.awaitTrackerData
import app.either.Either
import com.zalririx.sdk.api.domains.tracking.NotReadyResolution
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class NotReadyResolutionService(
    private val trackerHttpAdapter: TrackerApi,
    private val eventsHttpAdapter: TrackingEventApi,
    private val trackerActiveMonitor: TrackerActiveMonitor,
) {
    private fun createCheckoutAction(): ((Boolean) -> Unit) -> Unit {
        // Each invocation starts its own coroutine in GlobalScope, so the call returns at once and
        // the callback runs later on a background dispatcher thread, not on the caller's thread.
        return { callback ->
            GlobalScope.launch {
                val result = when (val trackerIdResult = resolveActiveTrackerId()) {
                    is Either.Right -> {
                        val response = eventsHttpAdapter.pingTracker(trackerIdResult.value)
                        if (response.isRight) {
                            // Re-checking after a successful ping lets the monitor update the
                            // journey state from the tracker data it fetches next.
                            trackerActiveMonitor.checkNow()
                        }
                        response
                    }

                    is Either.Left -> trackerIdResult
                }
                // A failure at either step, fetching the id or pinging, ends as false; the result
                // is true only when the ping succeeded.
                when (result) {
                    is Either.Right -> callback(true)
                    is Either.Left -> callback(false)
                }
            }
        }
    }

    private suspend fun resolveActiveTrackerId(): Either<ErrorResponseInternal, TrackerId> {
        return when (val result = trackerHttpAdapter.awaitTrackerData()) {
            is Either.Right -> Either.Right(TrackerId.create(result.value.id))
            is Either.Left -> result
        }
    }

    private class CloseTrackerResolution(private val block: (callback: (Boolean) -> Unit) -> Unit) :
        NotReadyResolution.CloseTracker() {
        private object NoOpCallback : (Boolean) -> Unit {
            override fun invoke(p1: Boolean) {
            }
        }

        override fun invoke(callback: ((Boolean) -> Unit)?) {
            // A null callback is swapped for a no-op so the action always has a function to call.
            block(callback ?: NoOpCallback)
        }
    }

    fun createResolutions(reasons: Set<NotReadyReason>): List<NotReadyResolution> {
        // Reasons other than TRACKING_ELSEWHERE yield no resolution, so an empty set, or one
        // without that reason, gives an empty list.
        return reasons.mapNotNull { reason ->
            when (reason) {
                NotReadyReason.TRACKING_ELSEWHERE -> CloseTrackerResolution(createCheckoutAction())
                else -> null
            }
        }
    }
}
