package app.tracking.events

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * Starts and stops the flushing of a tracker's stored events.
 */
interface FlushingScheduler {
    fun startFlushing(trackerId: TrackerId, interval: Duration, startImmediately: Boolean)
    fun stopFlushing(trackerId: TrackerId)
}
