/*
 * Turns sets of tracking-idle reasons into timestamped data events and fans them out to registered
 * DataEventElement listeners. handleResult adds a listener, handleArgs removes one, and setHost
 * registers the monitor with a dispatcher. onIdleReasons builds an event from the reason names and
 * drops it when it matches the last delivered event within one second. The listener set is shared
 * across threads and is locked for every change and for the whole delivery loop.
 */
package tracking.power

import app.auth.addAllStrings
import app.auth.durationBetween
import app.core.navigation.MonitorDispatcher
import app.core.navigation.MonitorType
import app.logging.LogSink
import clock.ServerClock
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.TrackingEventSource
import java.util.Collections
import java.util.EnumSet

internal class IdleTrackingMonitor(
    private val serverClock: ServerClock,
    private val logService: LogSink
) : IdleReasonsListener {

    /**
     * The synchronized wrapper guards single calls, but iteration still needs an explicit lock on
     * the set, as done in onIdleReasons.
     */
    private val listeners: MutableSet<DataEventElement> = Collections.synchronizedSet(HashSet())

    /**
     * Holds only the last delivered event, so the duplicate window is measured from the last
     * delivery and not from the last call.
     */
    private var lastEvent: DataEvent? = null

    /**
     * Example: same data with durationBetween reporting 500 ms is a duplicate; the same data at
     * 1200 ms after the last delivered one is delivered again.
     */
    private fun isDuplicate(lastEvent: DataEvent, event: DataEvent): Boolean {
        val timeBetweenLastEventAndCurrent = event.timestamp.durationBetween(lastEvent.timestamp)

        return lastEvent.data == event.data &&
                timeBetweenLastEventAndCurrent < Duration.ofMillis(1000)
    }

    override fun getType(): MonitorType = MonitorType.TRACKING_IDLE

    /**
     * Removes the given listener; the log records the set size before removal.
     */
    override fun handleArgs(args: DataEventElement) {
        logService.log(
            Log.create(
                Log.Level.debug, tag,
                "unregister() listener=${args.hashCode()} containing ${listeners.size} elements"
            )
        )
        synchronized(listeners) { listeners.remove(args) }
    }

    override fun handleResult(result: DataEventElement) {
        synchronized(listeners) { listeners.add(result) }
    }

    /**
     * A null host is ignored, leaving the monitor unregistered.
     */
    override fun setHost(host: MonitorDispatcher?) {
        host?.onTrackingIdle(this)
    }

    override fun onIdleReasons(reasons: EnumSet<JourneyTracking.TrackingIdleReason>) {
        val reasonTags = reasons.map(Enum<*>::name)
        val event: DataEvent = buildEvent(serverClock, reasonTags)

        // Example: identical reasons at 0, 500 and 1200 ms give deliveries at 0 and 1200 ms, since
        // the 500 ms call does not update lastEvent.
        if (lastEvent == null || !isDuplicate(lastEvent!!, event)) {
            lastEvent = event

            // Listener callbacks run while the lock is held, so adding or removing a listener from
            // another thread waits until delivery ends.
            synchronized(listeners) {
                for (listener in listeners) {
                    listener.onEvent(event)
                }
            }
        }
    }

    companion object {
        private val tag = IdleTrackingMonitor::class.java.simpleName

        /**
         * The payload is a JSON object whose "reason" array holds the given reason names, stamped
         * with the server clock's current time.
         */
        fun buildEvent(serverClock: ServerClock, reasons: List<String>): DataEvent {
            return DataEvent(
                TrackingEventSource.APP,
                serverClock.currentClock(),
                "trackingIdleReason",
                com.google.gson.JsonObject().apply {
                    add(
                        "reason",
                        com.google.gson.JsonArray().addAllStrings(reasons)
                    )
                })
        }
    }
}
