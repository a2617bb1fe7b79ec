/*
 * Declares the suspend call that fetches a tracker's notification payload, which may fail with
 * IOException, plus a status holder wrapping one planned Instant.
 */
package com.zalririx.sdk.internal.services.draterio

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.draterio.DrateRioNotificationPayload
import java.io.IOException

interface DrateRioServicePort {
    @Throws(IOException::class)
    suspend fun fetchDrateRioNotification(trackerId: String): DrateRioNotificationPayload

    data class DrateRioStatus(
        @Keep
        private val drateRioPlannedTime: Instant
    )
}
