/*
 * Implements the port with Retrofit. A GET for each tracker id deserializes directly into a REST
 * class that itself implements the payload interface, so the port returns the response object
 * without mapping it.
 */
package com.zalririx.sdk.internal.services.draterio

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.draterio.DrateRioInOutStatus
import com.zalririx.sdk.api.services.draterio.DrateRioNotificationPayload
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

internal class DrateRioServicePortImpl constructor(
    authorized: Retrofit
) : DrateRioServicePort {

    /**
     * Created once from the injected Retrofit, and the relative path below resolves against that
     * Retrofit's base URL.
     */
    private val api = authorized.create(DrateRioStatusApi::class.java)

    interface DrateRioStatusApi {
        @GET("v2/trackers/{trackerId}/drateRioStatus")
        suspend fun fetchDrateRioStatus(@Path("trackerId") trackerId: String): DrateRioStatusRest
    }

    /**
     * The REST body already implements DrateRioNotificationPayload, so it is returned as is with no
     * mapping.
     */
    override suspend fun fetchDrateRioNotification(trackerId: String): DrateRioNotificationPayload =
        api.fetchDrateRioStatus(trackerId)

    data class DrateRioStatusRest(
        @Keep override val status: DrateRioInOutStatus,
        @Keep override val updatedAt: Instant,
        @Keep override val countdownDuration: Duration,
        @Keep override val trackerId: TrackerId,
        @Keep override val userId: String
    ) : DrateRioNotificationPayload
}
