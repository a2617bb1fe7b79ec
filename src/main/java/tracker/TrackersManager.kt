package tracker

import android.app.Notification
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import listeners.TrackerObserver

/**
 * Interaction with trackers
 */
interface TrackersManager {

    /**
     * Append an event to the tracker's event buffer
     */
    fun addEvent(trackingEvent: TrackingEvent)

    /**
     * Resume tracking
     */
    fun resumeTracking()

    /**
     * Check in with positions
     */
    fun checkIn(checkInParamsWithPositions: CheckInParamsWithPositions)

    /**
     * Checkout current tracker, optionally forced by [isDrateRioForced]
     */
    fun checkout(trackerDataX: TrackerData?, isDrateRioForced: Boolean)

    /**
     * Stop tracking of the tracker described by [trackerData]
     */
    fun stopTracking(trackerData: TrackerData?)

    /**
     * Register an observer for tracker updates
     * @param trackerObserver
     */
    fun registerObserver(trackerObserver: TrackerObserver)

    /**
     * Set tracker service notification
     */
    fun setServiceNotification(notification: Notification)
}
