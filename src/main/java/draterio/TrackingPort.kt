package draterio

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.draterio.DrateRioAbortReason
import com.zalririx.sdk.api.services.draterio.DrateRioNotificationPayload

/**
 * Outbound side of DrateRio: timers, logs, reports and registration for tracker state changes.
 */
internal interface TrackingPort {

    fun clearTimer()
    fun scheduleTimer(at: Instant)

    fun logEvent(message: String)

    fun reportUpdate(payload: DrateRioNotificationPayload)

    fun reportAbort(abortReason: DrateRioAbortReason)



    fun registerListener(listener: DrateRioStateListener)

    fun storeNotification(notification: DrateRioNotificationPayload)
}
