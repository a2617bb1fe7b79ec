package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.journey.v3.TimedStation

/**
 * A station of a public-transport leg with the time the journey passed it.
 */
@Keep
data class TimedStationRest(
    @Keep val id: String?,
    @Keep val name: String?,
    @Keep val time: Instant?
) : TimedStation {
    // The station's one passing time serves as both its arrival and its departure.
    override val stationName: String? get() = name
    override val departAt: Instant? get() = time
    override val arriveAt: Instant? get() = time
}
