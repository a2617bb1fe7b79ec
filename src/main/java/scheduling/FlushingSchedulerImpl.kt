package scheduling

import app.logging.LogSink
import app.logging.logDebug
import app.tracking.events.FlushingScheduler
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * Flushing through WorkManager: a FlushingWorker per tracker, which schedules its successor.
 */
class FlushingSchedulerImpl(
    private val workScheduler: WorkScheduler,
    private val logService: LogSink,
) : FlushingScheduler {
    override fun startFlushing(trackerId: TrackerId, interval: Duration, startImmediately: Boolean) {
        logService.logDebug("FlushingScheduler", "startFlushing $trackerId every ${interval.toMillis()} ms, now=$startImmediately")
        workScheduler.enqueueFlushing(trackerId, interval, startImmediately, false)
    }

    override fun stopFlushing(trackerId: TrackerId) {
        logService.logDebug("FlushingScheduler", "stopFlushing $trackerId")
        workScheduler.stopFlushing(trackerId)
    }
}
