package scheduling

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * What a finished flush asks for next: another flush after an interval, no more flushing, or
 * nothing further once the late events are sent.
 */
interface TrackerFlushScheduler {
    fun scheduleFlushing(trackerId: TrackerId, interval: Duration)
    fun stopFlushing(trackerId: TrackerId)
    fun onLateEventsFlushed()
}
