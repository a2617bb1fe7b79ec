package state

import com.zalririx.sdk.api.domains.Duration
import app.journey.state.JourneyState

/**
 * When a tracker's events go to the backend: on check-in the first flush goes out at once and then
 * every sync interval; checking out and closing flush at once (the checkout and close events must
 * reach the backend); a journey that leaves the tracker states stops flushing.
 */
class FlushPolicy {
    sealed class Decision {
        data class Schedule(val interval: Duration, val startImmediately: Boolean) : Decision()
        object Stop : Decision()
        object Keep : Decision()
    }

    fun decide(previous: JourneyState, next: JourneyState, syncInterval: Duration): Decision = when {
        next is JourneyState.Tracking && previous !is JourneyState.Tracking && previous !is JourneyState.TrackingIdle ->
            Decision.Schedule(syncInterval, startImmediately = true)
        next is JourneyState.CheckingOut && previous !is JourneyState.CheckingOut -> Decision.Schedule(syncInterval, startImmediately = true)
        next is JourneyState.Closing && previous !is JourneyState.Closing -> Decision.Schedule(syncInterval, startImmediately = true)
        next.value <= 3 && previous.value > 3 -> Decision.Stop
        else -> Decision.Keep
    }
}
