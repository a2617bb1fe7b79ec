/*
 * Events fed to the DrateRio state machine: tracker state changes, notification payloads, cancel
 * requests, timer fires and ticks.
 */
package draterio

import com.zalririx.sdk.api.services.draterio.DrateRioNotificationPayload
import tracker.TrackerState2

/**
 * What the DrateRio state machine reacts to.
 */
internal sealed class DrateRioEvent {
    data class StateChanged(val state: TrackerState2) : DrateRioEvent()
    data class NotificationReceived(val payload: DrateRioNotificationPayload) : DrateRioEvent()
    object CancelRequested : DrateRioEvent()
    object TimerFired : DrateRioEvent()
    object Tick : DrateRioEvent()

    /**
     * Notifications print only their status and update time, not the whole payload. The objects
     * print their class name, e.g. "Tick".
     */
    override fun toString(): String = when (this) {
        is StateChanged -> "StateChanged($state)"
        is NotificationReceived -> "NotificationReceived(${payload.status}, ${payload.updatedAt})"
        else -> javaClass.simpleName
    }
}
