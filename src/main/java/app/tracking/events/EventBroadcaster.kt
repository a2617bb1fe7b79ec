/*
 * Declares how tracking outcomes reach the application. One call carries an event name with a
 * tracker id, the other an event name with an integer error code. The companion builds an
 * IntentFilter that a receiver can register to get the publishing actions.
 */
package app.tracking.events

import android.content.IntentFilter
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

interface EventBroadcaster {
    fun broadcastEvent(eventName: String, trackerId: TrackerId)
    fun broadcastError(eventName: String, errorCode: Int)

    /**
     * Intent filters for the various publishing events
     */
    companion object PublishingEventFilters {
        // Each call returns a new filter, so callers can register or change it on their own. It
        // matches six action strings, for checkout, close, failed flushes, an inactive tracker and
        // late flushing.
        fun buildFilter(): IntentFilter {
            val filter = IntentFilter()
            filter.addAction("com.zalririx.sdk.events.PUBLISHING_EVENT_CHECKOUT_SENT")
            filter.addAction("com.zalririx.sdk.events.PUBLISHING_EVENT_CLOSED_SENT")
            filter.addAction("com.zalririx.sdk.events.PUBLISHING_EVENT_FLUSHING_EVENTS_FAILED")
            filter.addAction("com.zalririx.sdk.events.PUBLISHING_EVENT_TRACKER_NOT_ACTIVE")
            filter.addAction("com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_DONE")
            filter.addAction("com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_FAILED")
            return filter
        }
    }
}
