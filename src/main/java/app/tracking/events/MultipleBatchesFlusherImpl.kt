/*
 * Drains a tracker's stored events by calling the single-batch flusher over and over while it
 * reports SUCCESS_MORE, then turns the last batch result into a FlushResult. A lock taken without
 * waiting allows one drain at a time per instance, and a second caller gets ALREADY_IN_USE instead
 * of blocking. The bound handed to each batch is the largest persistence id present when the drain
 * starts, so events stored later do not keep the loop going once a batch reaches that bound.
 */
package app.tracking.events

import app.logging.LogSink
import app.tracking.storage.EventStore
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.domains.Log
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class MultipleBatchesFlusherImpl(
        lockFactory: LockFactory,
        private val eventsSqliteAdapter: EventStore,
        private val flusher: SingleBatchFlusher,
        private val logService: LogSink
) : MultipleBatchesFlusher {

    /**
     * One lock per flusher instance, so two instances do not exclude each other.
     */
    private val lock: Lock = lockFactory.newLock()

    /**
     * Each call returns a new ReentrantLock. Because a thread that already holds a ReentrantLock
     * succeeds in tryLock, a nested call from that same thread does not get ALREADY_IN_USE.
     */
    object LockFactory {
        fun newLock(): Lock = ReentrantLock()
    }

    override fun flushEventsWithLateFlag(trackerId: TrackerId, lateEvents: Boolean): MultipleBatchesFlusher.FlushResult {
        logService.log(Log.create(Log.Level.info, "MultipleEventsBatchesFlusherImpl", "flushEventsBatches() lateEvents=$lateEvents hashCode=${hashCode()}"))
        // tryLock returns at once, so a running flush is reported rather than waited for. This
        // return comes before the try, so unlock is never called for a lock this call did not get.
        if (!lock.tryLock()) {
            logService.log(Log.create(Log.Level.warn, "MultipleEventsBatchesFlusherImpl", "flushEventsBatches() already in use! Will stop"))
            return MultipleBatchesFlusher.FlushResult.ALREADY_IN_USE
        }
        try {
            // A result of -1 is treated as no stored events: the flush ends with SUCCESS and no
            // batch is sent.
            val maxPersistenceId: Long = eventsSqliteAdapter.getMaxPersistenceId2(trackerId)
            if (maxPersistenceId == -1L) {
                logService.log(Log.create(Log.Level.debug, "MultipleEventsBatchesFlusherImpl", "flushEventsBatches() no events to flush, will stop"))
                return MultipleBatchesFlusher.FlushResult.SUCCESS
            }

            logService.log(Log.create(Log.Level.debug, "MultipleEventsBatchesFlusherImpl", "flushEventsBatches() will flush up to persistenceId=$maxPersistenceId"))
            var singleBatchResult: SingleBatchFlusher.SingleBatchResult
            // Example: with 250 events up to id 250 and a single-batch flusher sending 100 at a
            // time, the batches ending at 100 and 200 return SUCCESS_MORE and the third, ending at
            // 250, returns SUCCESS_DONE. Any other result, including ERROR, stops the loop without
            // a retry.
            do {
                singleBatchResult = if (lateEvents) {
                    flusher.flushLateEventsBatch2(trackerId, maxPersistenceId)
                } else {
                    flusher.flushEventsBatch2(trackerId, maxPersistenceId)
                }
            } while (singleBatchResult == SingleBatchFlusher.SingleBatchResult.SUCCESS_MORE)

            logService.log(Log.create(Log.Level.debug, "MultipleEventsBatchesFlusherImpl", "flushEventsBatches() flushing done maxPersistenceId=$maxPersistenceId, singleBatchResult=$singleBatchResult"))
            return mapBatchResult(singleBatchResult)
        } finally {
            // Released in finally, so an exception from the store or the flusher does not leave
            // later flushes stuck with ALREADY_IN_USE.
            lock.unlock()
        }
    }

    /**
     * A regular flush is the late-flag variant with lateEvents set to false.
     */
    override fun flushEvents(trackerId: TrackerId): MultipleBatchesFlusher.FlushResult {
        return flushEventsWithLateFlag(trackerId, false)
    }

    /**
     * Every SingleBatchResult has a branch, so the when needs no else. SUCCESS_MORE maps to
     * SUCCESS even though the loop above never exits on it.
     */
    private fun mapBatchResult(singleBatchResult: SingleBatchFlusher.SingleBatchResult): MultipleBatchesFlusher.FlushResult {
        return when (singleBatchResult) {
            SingleBatchFlusher.SingleBatchResult.ERROR -> MultipleBatchesFlusher.FlushResult.ERROR
            SingleBatchFlusher.SingleBatchResult.ERROR_TRACKER_CLOSED -> MultipleBatchesFlusher.FlushResult.ERROR_TRACKER_CLOSED
            SingleBatchFlusher.SingleBatchResult.SUCCESS_DONE,
            SingleBatchFlusher.SingleBatchResult.SUCCESS_MORE -> MultipleBatchesFlusher.FlushResult.SUCCESS
            SingleBatchFlusher.SingleBatchResult.SUCCESS_CLOSE_SENT -> MultipleBatchesFlusher.FlushResult.SUCCESS_CLOSE_SENT
            SingleBatchFlusher.SingleBatchResult.SUCCESS_CHECKOUT_SENT -> MultipleBatchesFlusher.FlushResult.SUCCESS_CHECKOUT_SENT
        }
    }
}
