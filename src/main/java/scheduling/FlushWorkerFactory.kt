package scheduling

import android.content.Context
import app.logging.LogSink
import app.logging.logDebug
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * Starts a FlushingWorker for a tracker at once (it then keeps its schedule every interval).
 */
class FlushWorkerFactory(
    private val context: Context,
    private val logService: LogSink,
) {
    fun flushNow(trackerId: TrackerId, interval: Duration) {
        logService.logDebug("FlushWorkerFactory", "flushNow $trackerId")
        WorkScheduler(context).enqueueFlushing(trackerId, interval, true, false)
    }
}
