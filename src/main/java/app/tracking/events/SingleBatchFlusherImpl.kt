/*
 * Sends one batch of at most 100 stored events for a tracker to the backend. On success it deletes
 * the stored events up to the batch's highest persistence id, so the next call loads the following
 * batch. Regular batches go through sendTrackingEvents and map certain backend error codes to
 * their own outcomes. Late batches go through uploadTrackingEvents and treat every backend error
 * as ERROR. Both compare the batch's highest id with the caller's maxPersistenceId to choose
 * SUCCESS_MORE or SUCCESS_DONE, and both turn any thrown Throwable into ERROR.
 */
package app.tracking.events

import app.either.Either
import app.logging.LogSink
import app.logging.logDebug
import app.logging.logError
import app.tracking.storage.EventStore
import api.TrackingEventApi
import com.zalririx.sdk.api.services.http.ErrorResponse
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.TrackingEventType
import com.zalririx.sdk.internal.domains.events.SortedEventsBatch
import okhttp3.ResponseBody
import tracker.JourneyTrackingImpl

internal open class SingleBatchFlusherImpl(
        private val eventsSqliteAdapter: EventStore,
        private val eventsHttpAdapter: TrackingEventApi,
        private val journeyTracking: JourneyTrackingImpl,
        private val logService: LogSink
) : SingleBatchFlusher {

    override fun flushLateEventsBatch2(trackerId: TrackerId, maxPersistenceId: Long): SingleBatchFlusher.SingleBatchResult {
        logService.log(Log.create(Log.Level.debug, "SingleEventsBatchFlusherImpl", "flushLateEventsBatch()"))
        // maxPersistenceId is not passed to loadEvents, so a batch may include events stored after
        // the flush began. Here it only decides between SUCCESS_MORE and SUCCESS_DONE.
        val batch: SortedEventsBatch = eventsSqliteAdapter.loadEvents(trackerId, MAX_EVENTS_PER_BATCH)
        // An empty store yields SUCCESS_DONE and no request is sent.
        if (batch.isEmpty) {
            return SingleBatchFlusher.SingleBatchResult.SUCCESS_DONE
        }
        return try {
            logService.log(Log.create(Log.Level.debug, "SingleEventsBatchFlusherImpl", "flushLateEventsBatch() will send ${batch.events.size} events with maxPersistenceId=${batch.maxPersistenceId()}"))

            when (val result: Either<ErrorResponseImpl, ResponseBody?> = eventsHttpAdapter.uploadTrackingEvents(trackerId, batch.events)) {
                is Either.Left -> {
                    val err: ErrorResponse = result.value
                    logService.log(Log.create(Log.Level.error, "SingleEventsBatchFlusherImpl", "flushLateEventsBatch() unexpected error from backend: ${err.message}"))
                    SingleBatchFlusher.SingleBatchResult.ERROR
                }
                is Either.Right -> {
                    // Events are deleted only after the backend accepted the batch. On Left or an
                    // exception they stay stored for a later flush.
                    eventsSqliteAdapter.deleteUpToPersistenceId(trackerId, batch.maxPersistenceId())
                    // Example: with maxPersistenceId 250, a batch ending at 200 gives
                    // SUCCESS_MORE, while a batch ending at 250 or higher gives SUCCESS_DONE.
                    if (batch.maxPersistenceId() < maxPersistenceId) SingleBatchFlusher.SingleBatchResult.SUCCESS_MORE else SingleBatchFlusher.SingleBatchResult.SUCCESS_DONE
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable also covers failures from the store delete and the logging inside
            // the try, and all of them are reported as ERROR.
            logService.log(Log.create(Log.Level.error, "SingleEventsBatchFlusherImpl", "Error flushing late event batch: ${e.message}", e))
            SingleBatchFlusher.SingleBatchResult.ERROR
        }
    }

    override fun flushEventsBatch2(trackerId: TrackerId, maxPersistenceId: Long): SingleBatchFlusher.SingleBatchResult {
        // Loads the same way as the late path: up to MAX_EVENTS_PER_BATCH events, not limited by
        // maxPersistenceId.
        val batch: SortedEventsBatch = eventsSqliteAdapter.loadEvents(trackerId, MAX_EVENTS_PER_BATCH)
        if (batch.isEmpty) {
            logService.log(Log.create(Log.Level.debug, "SingleEventsBatchFlusherImpl", "flushEventsBatch() no events to flush"))
            return SingleBatchFlusher.SingleBatchResult.SUCCESS_DONE
        }
        try {
            logService.logDebug("SingleEventsBatchFlusherImpl", "flushEventsBatch() will send ${batch.events.size} events with maxPersistenceId=${batch.maxPersistenceId()}")
            when (val result: Either<ErrorResponseImpl, ResponseBody?> = eventsHttpAdapter.sendTrackingEvents(trackerId, batch.events)) {
                is Either.Left -> {
                    val err: ErrorResponse = result.value
                    // Only the numeric code chooses the outcome; the message is used just for
                    // logging.
                    return when (err.code) {
                        // tracking token does not match
                        67207185 -> {
                            logService.logError("SingleEventsBatchFlusherImpl", "Tracking token does not match. Calling deleteAllEventsForTracker($trackerId)")
                            // Drops every stored event of the tracker, not only this batch, before
                            // the state change. The result is SUCCESS_DONE, so the caller stops
                            // looping and does not see a failure.
                            eventsSqliteAdapter.deleteAllEvents(trackerId)
                            // Journey is tracked elsewhere: mark tracking as not ready
                            journeyTracking.getTrackerStateMachine().moveToNotReady(JourneyTracking.NotReadyReason.TRACKING_ELSEWHERE)
                            SingleBatchFlusher.SingleBatchResult.SUCCESS_DONE
                        }
                        // tracker already closed
                        67207169 -> {
                            // The batch stays stored, and the multi-batch flusher maps this to
                            // FlushResult.ERROR_TRACKER_CLOSED.
                            SingleBatchFlusher.SingleBatchResult.ERROR_TRACKER_CLOSED
                        }
                        else -> {
                            logService.logError("SingleEventsBatchFlusherImpl", "flushEventsBatch() unexpected error from backend: ${err.message}")
                            SingleBatchFlusher.SingleBatchResult.ERROR
                        }
                    }
                }
                is Either.Right -> {
                    eventsSqliteAdapter.deleteUpToPersistenceId(trackerId, batch.maxPersistenceId())
                    // CLOSED is checked before CHECKOUT, so a batch holding both reports
                    // SUCCESS_CLOSE_SENT. Either one ends the multi-batch loop even if more events
                    // remain below maxPersistenceId.
                    if (batch.containsEventType(TrackingEventType.CLOSED)) return SingleBatchFlusher.SingleBatchResult.SUCCESS_CLOSE_SENT
                    if (batch.containsEventType(TrackingEventType.CHECKOUT)) return SingleBatchFlusher.SingleBatchResult.SUCCESS_CHECKOUT_SENT
                    return if (batch.maxPersistenceId() < maxPersistenceId) SingleBatchFlusher.SingleBatchResult.SUCCESS_MORE else SingleBatchFlusher.SingleBatchResult.SUCCESS_DONE
                }
            }
        } catch (e: Throwable) {
            logService.log(Log.create(Log.Level.error, "SingleEventsBatchFlusherImpl", "Error flushing event batch: ${e.message}", e))
            return SingleBatchFlusher.SingleBatchResult.ERROR
        }
    }

    companion object {
        /**
         * Upper bound on the events in one request, used for both regular and late batches.
         */
        private const val MAX_EVENTS_PER_BATCH = 100
    }
}
