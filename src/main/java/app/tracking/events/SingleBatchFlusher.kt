package app.tracking.events

import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * Responsible for flushing a single batch of events
 */
interface SingleBatchFlusher {
    /** Return value when attempting to flush a single batch */
    enum class SingleBatchResult {
        /** Done flushing: a close event was sent successfully. */
        SUCCESS_CLOSE_SENT,

        /** Done flushing: a checkout event was sent successfully. */
        SUCCESS_CHECKOUT_SENT,

        /** Done flushing: no more work required at this point in time */
        SUCCESS_DONE,

        /** Not done flushing: there could be more batches to flush */
        SUCCESS_MORE,

        /** Error: tracker is closed */
        ERROR_TRACKER_CLOSED,

        /** There was an error attempting to flush this batch */
        ERROR
    }

    /**
     * @param maxPersistenceId the maximum event id to consider for this operation
     */
    fun flushLateEventsBatch2(trackerId: TrackerId, maxPersistenceId: Long): SingleBatchResult

    /**
     * @return the result of the single batch flushing
     */
    fun flushEventsBatch2(trackerId: TrackerId, maxPersistenceId: Long): SingleBatchResult
}
