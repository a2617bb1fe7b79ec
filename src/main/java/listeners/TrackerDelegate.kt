/*
 * Interface for handing on tracker state changes, warnings and errors to the journey layer. The
 * warning call carries only the warning, while the other two calls also pass the tracker they come
 * from.
 */
package listeners

import app.sdk.TrackerException
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.domains.TrackerWarning
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataX

/**
 * What TrackerImpl passes on to the journey layer (app.journey.JourneyTrackingListener).
 */
interface TrackerDelegate {
    fun onTrackerStateChanged(tracker: Tracker, trackerData: TrackerDataX, trackerState: TrackerState)
    fun onTrackerWarning(trackerWarning: TrackerWarning)
    fun onError3(tracker: Tracker, trackerException: TrackerException)
}
