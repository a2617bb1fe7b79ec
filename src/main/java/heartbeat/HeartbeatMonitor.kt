package heartbeat

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.internal.domains.events.TrackingEvent

/**
 * Emits a heartbeat event every interval while a tracker runs.
 */
interface HeartbeatMonitor {
    fun start(interval: Duration, onHeartbeat: (TrackingEvent) -> Unit)
    fun stop()
}
