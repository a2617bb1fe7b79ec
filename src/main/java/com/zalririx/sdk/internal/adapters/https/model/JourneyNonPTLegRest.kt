/*
 * Describes a journey leg that is not public transport by its start time, end time and transport
 * type.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.journey.v3.JourneyNonPTLeg
import com.zalririx.sdk.api.domains.journey.v3.NonPTTransportType

@Keep
internal data class JourneyNonPTLegRest(
    @Keep override val startTime: Instant,
    @Keep override val endTime: Instant,
    @Keep override val transportType: NonPTTransportType
) : JourneyLegRest(), JourneyNonPTLeg {
    /**
     * Always returns the companion constant, so every instance reports NonPT whatever its fields
     * hold.
     */
    override val type: String
        get() = TYPE

    companion object {
        const val TYPE = "NonPT"
    }
}
