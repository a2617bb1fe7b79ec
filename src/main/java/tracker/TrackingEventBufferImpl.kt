package tracker

import android.util.Log
import app.tracking.storage.EventStore
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState.CLOSED
import com.zalririx.sdk.internal.domains.BeaconScanEvent
import com.zalririx.sdk.internal.domains.TrackingEventType
import com.zalririx.sdk.internal.domains.events.CloseEvent
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import timesync.DeviceClock
import timesync.SystemDeviceClock

/**
 * Persists every event in the EventStore under trackerId. Beacon scans are debounced before they
 * are saved.
 */
internal class TrackingEventBufferImpl(eventsSqliteAdapter: EventStore, private val trackerId: TrackerId) :
    TrackingEventBuffer {

    private var tracker: TrackerHost? = null
    private val eventsAdapter = eventsSqliteAdapter

    /**
     * The debounce window compares wall-clock time now with the timestamp of the last accepted
     * event.
     */
    private val beaconFilter: BeaconScanFilter = BeaconScanFilter(SystemDeviceClock())

    init {
        Log.d(TAG, "new TrackingEventBufferImpl()")
    }

    override fun pushEvent(trackingEvent: TrackingEvent) {
        // debounce beacon events from the same beacon:
        if (trackingEvent.type === TrackingEventType.BEACON_SCAN) {
            if (!beaconFilter.acceptEvent(trackingEvent as BeaconScanEvent)) {
                Log.d(TAG, "pushEvent() beacon event ignored")
                return
            }
        }

        // A closed tracker only triggers an error log, and the event is still saved. A missing
        // tracker or missing data skips this check.
        if (tracker?.getTrackerData()?.state === CLOSED) {
            Log.e(TAG, "pushEvent() should not be called, tracker is closed!")
        }

        eventsAdapter.saveEvent2(trackerId, trackingEvent)
    }

    override fun setTracker(tracker: TrackerHost) {
        this.tracker = tracker
    }

    override fun close(closeEvent: CloseEvent) {
        Log.d(TAG, "close()")

        // The close event goes through the same debounce-and-save path as any other event.
        pushEvent(closeEvent)
    }

    override fun isCloseEventPending(): Boolean {
        // Loads every stored event for this tracker, with no effective limit, just to look for a
        // CLOSED event.
        return eventsAdapter.loadEvents(trackerId, Integer.MAX_VALUE).containsEventType(TrackingEventType.CLOSED)
            .also {
                Log.d(TAG, "isCloseEventPending(): $it")
            }
    }

    override fun isEmpty(): Boolean = eventsAdapter.loadEvents(trackerId, 1).isEmpty

    // beacon scan events debouncing algorithm ---------------------------------------------------

    class BeaconScanFilter(private val wallClock: DeviceClock) {

        private var lastEvent: BeaconScanEvent? = null

        private val isDebounceElapsed: Boolean
            get() = wallClock.now().toEpochMilli() - lastEvent!!.timestamp.toEpochMilli() >= debounceInterval.toMillis()

        /**
         * lastEvent is read and replaced in one step, so concurrent callers must not interleave.
         */
        @Synchronized
        fun acceptEvent(event: BeaconScanEvent): Boolean {
            // The first event is always accepted, even one without a beacon.
            if (lastEvent == null) {
                lastEvent = event
                return true
            }

            // An event with no first beacon is dropped and leaves lastEvent unchanged.
            val beacon = event.firstBeacon
                ?: return false

            // A different beacon is accepted at once and restarts the window.
            if (!beacon.isSameAs(lastEvent!!.firstBeacon)) {
                lastEvent = event
                return true
            }

            if (isDebounceElapsed) {
                lastEvent = event
                return true
            }

            // else it must be ignored...
            return false
        }

        companion object {
            private val debounceInterval: Duration = Duration.ofMillis(60000L)
        }
    }

    companion object {

        private val TAG = TrackingEventBufferImpl::class.java.simpleName
    }
}
