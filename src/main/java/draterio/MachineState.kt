package draterio

import com.zalririx.sdk.api.domains.Instant
import tracker.TrackerSettings

/**
 * The DrateRio state machine's states: no DrateRio tracker, a tracker with DrateRio enabled, and a
 * planned be-out at a given time.
 */
internal sealed class MachineState {
    object Idle : MachineState()
    data class Tracking(val tracker: TrackerSettings) : MachineState()
    data class Planned(val tracker: TrackerSettings, val at: Instant) : MachineState()
}
