package listeners

import app.sdk.TrackerException
import com.zalririx.sdk.internal.domains.TrackerWarning
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataX

/**
 * Receives the tracker updates of TrackersManager and its TrackerProcessorImpl: new tracker data,
 * warnings and errors.
 */
interface TrackerObserver {
    fun onUpdate(source: TrackerDataX)
    fun onWarning(trackerWarning: TrackerWarning)
    fun onError(data: TrackerData?, exception: TrackerException)
}
