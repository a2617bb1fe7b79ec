/*
 * A journey leg outside public transport: start and end instants, transport type and a type
 * string.
 */
package com.zalririx.sdk.api.domains.journey.v3

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.journey.v3.NonPTTransportType

interface JourneyNonPTLeg : JourneyLeg {
    val startTime: Instant
    val endTime: Instant
    val transportType: NonPTTransportType
    /**
     * This is a plain string, separate from the transportType enum.
     */
    val type: String
}
