package tracker

import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData

/**
 * A simplified view of the tracker that is exposed to tracking machinery.
 */
interface TrackerHost {
    /**
     * Possible modes the tracker can be started
     */
    enum class TrackerStartMode {
        CHECKED_IN,

        RESUMED,

        CONTINUED
    }

    /**
     * Get tracker data accumulated by now
     *
     * @return TrackerData
     */
    val trackerData: TrackerData?

    /**
     * Add an event into the tracker's event buffer.
     *
     * @param trackingEvent [TrackingEvent]
     */
    fun addEvent(trackingEvent: TrackingEvent)

    /**
     * Checkout
     */
    fun checkout(automatic: Boolean, reason: CheckoutReason)

    /**
     * Close the tracker
     */
    fun close(reason: CheckoutReason)
}
