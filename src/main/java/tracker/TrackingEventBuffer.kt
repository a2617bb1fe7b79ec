package tracker

import com.zalririx.sdk.internal.domains.events.CloseEvent
import com.zalririx.sdk.internal.domains.events.TrackingEvent

/**
 * Collects a tracker's events until the flushing workers send them.
 */
internal interface TrackingEventBuffer {

    fun pushEvent(trackingEvent: TrackingEvent)

    fun setTracker(tracker: TrackerHost)

    fun close(closeEvent: CloseEvent)

    fun isCloseEventPending(): Boolean

    fun isEmpty(): Boolean
}
