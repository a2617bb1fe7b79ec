/*
 * Holds the DrateRio state, takes notification payloads and lets listeners register for its
 * transitions.
 */
package com.zalririx.sdk.api.services.draterio

interface DrateRioService {
    fun getDrateRioState(): DrateRioState
    fun handleNotification(payload: DrateRioNotificationPayload)
    fun registerDrateRioServiceListener(listener: DrateRioServiceListener)
    fun unregisterDrateRioServiceListener(listener: DrateRioServiceListener)
}
