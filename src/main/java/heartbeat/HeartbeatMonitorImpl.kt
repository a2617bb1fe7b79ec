/*
 * Runs one repeating heartbeat chain on the main looper and hands each beat to the caller's
 * callback as an app-sourced event stamped with server time. The current runnable is kept in beat,
 * and start and stop are synchronized on the same lock.
 */
package heartbeat

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.logging.LogSink
import app.logging.logDebug
import clock.ServerClock
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.HeartbeatEvent
import com.zalririx.sdk.internal.domains.events.TrackingEvent

/**
 * Heartbeats on the main looper, stamped with server time; a new start replaces the running one.
 */
class HeartbeatMonitorImpl(
    private val context: Context,
    private val serverClock: ServerClock,
    private val logService: LogSink,
) : HeartbeatMonitor {
    private val handler = Handler(Looper.getMainLooper())
    private var beat: Runnable? = null

    @Synchronized
    override fun start(interval: Duration, onHeartbeat: (TrackingEvent) -> Unit) {
        // Cancels any earlier chain first, so a second start replaces the first rather than
        // running two.
        stop()
        logService.logDebug(TAG, "start interval=${interval.toMillis()}")
        val runnable = object : Runnable {
            override fun run() {
                onHeartbeat(HeartbeatEvent(TrackingEventSource.APP, serverClock.currentClock()))
                // Reschedules only while this runnable is still the current one. After stop or a
                // newer start, a run already under way emits once more but does not post again.
                if (beat === this) handler.postDelayed(this, interval.toMillis())
            }
        }
        beat = runnable
        // The first beat comes one interval after start, not at once. With 30000 ms, beats fire at
        // about 30 s, 60 s and so on.
        handler.postDelayed(runnable, interval.toMillis())
    }

    @Synchronized
    override fun stop() {
        beat?.let { handler.removeCallbacks(it) }
        beat = null
    }

    companion object {
        private const val TAG = "HeartbeatMonitor"
    }
}
