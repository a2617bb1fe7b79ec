/*
 * Builds a ClockInfoEvent from the server clock at the current elapsed realtime and the default
 * time zone id, and hands it to every registered listener. requestClockInfo sends an event tagged
 * APP. While any listener exists, the receiver reacts to each time or time zone change: it asks
 * the server clock for a new time and sends an event tagged SYSTEM.
 */
package clockinfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.logging.LogSink
import app.logging.logDebug
import clock.ServerClock
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.ClockInfoEvent
import timesync.ClockInfoListener
import timesync.ClockInfoMonitor
import timesync.ElapsedRealtimeClock
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Sends a ClockInfoEvent (server time and the device's time zone) to its listeners on request and
 * whenever the device's time or time zone is changed while listeners are registered.
 */
internal class ClockInfoMonitorImpl(
    private val context: Context,
    private val serverClock: ServerClock,
    private val elapsedRealtimeClock: ElapsedRealtimeClock,
    private val logService: LogSink
) : ClockInfoMonitor {

    /**
     * A copy-on-write set lets emit iterate without a lock while listeners are added or removed,
     * and it ignores duplicates.
     */
    private val listeners = CopyOnWriteArraySet<ClockInfoListener>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logService.logDebug(logTag, "clock changed: ${intent?.action}")
            serverClock.requestServerTime()
            emit(TrackingEventSource.SYSTEM)
        }
    }

    override fun requestClockInfo() = emit(TrackingEventSource.APP)

    private fun emit(source: TrackingEventSource) {
        val event = ClockInfoEvent(
            source,
            serverClock.clockAt(elapsedRealtimeClock.elapsedRealtime()),
            false,
            TimeZone.getDefault().id
        )
        listeners.forEach { it.onClockInfo(event) }
    }

    /**
     * Synchronized so that the add, the size check and the registration happen as one step, and
     * two threads adding the first listeners cannot both register the receiver.
     */
    @Synchronized
    override fun addListener(listener: ClockInfoListener) {
        if (listeners.add(listener) && listeners.size == 1) {
            context.registerReceiver(receiver, IntentFilter().apply {
                addAction(Intent.ACTION_TIME_CHANGED)
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
            })
        }
    }

    @Synchronized
    override fun removeListener(listener: ClockInfoListener) {
        // The receiver is unregistered only when the last listener leaves; removing an unknown
        // listener does nothing.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            try {
                context.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // not registered
            }
        }
    }

    companion object {
        private const val logTag = "ClockInfoMonitor"
    }
}
