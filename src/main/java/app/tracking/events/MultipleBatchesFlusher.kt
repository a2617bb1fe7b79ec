package app.tracking.events

import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * Responsible for flushing events in an implementation-defined number of batches
 */
interface MultipleBatchesFlusher {
    /**
     * There is no counterpart to SUCCESS_MORE: a finished multi-batch flush reports plain SUCCESS
     * instead.
     */
    enum class FlushResult {
        /** Flushing done, CLOSE event sent */
        SUCCESS_CLOSE_SENT,

        /** Flushing done, CHECKOUT event sent */
        SUCCESS_CHECKOUT_SENT,

        /** Flushing done */
        SUCCESS,

        /** Error: tracker is closed */
        ERROR_TRACKER_CLOSED,

        /** Generic error */
        ERROR,

        /** An attempt was made to start the flusher more than once in parallel */
        ALREADY_IN_USE
    }

    /**
     * Flushes regular events; late events need flushEventsWithLateFlag.
     */
    fun flushEvents(trackerId: TrackerId): FlushResult

    /**
     * @param lateEvents whether or not to flush late events
     */
    fun flushEventsWithLateFlag(trackerId: TrackerId, lateEvents: Boolean): FlushResult
}
