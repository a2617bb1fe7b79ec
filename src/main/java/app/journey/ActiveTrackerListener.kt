package app.journey

import app.journey.state.JourneyStateManager
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
import positioning.PositionMonitor
import tracking.power.LifeCycleEventListener

/**
 * When the app comes to the foreground while a tracker is active (checking in, tracking, idle,
 * checking out or closing), asks the position monitor for fresh positions at once.
 */
internal class ActiveTrackerListener(
    private val positionMonitor: PositionMonitor,
    private val journeyStateManager: JourneyStateManager
) : LifeCycleEventListener() {

    override fun onLifeCycleEvent(event: LifeCycleEvent) {
        if (event.lifeCycleState == LifeCycleEvent.LifeCycleState.ACTIVATED &&
            journeyStateManager.getState().value in setOf(5, 7, 11, 13, 17)
        ) {
            positionMonitor.forceLocationUpdates()
        }
    }
}
