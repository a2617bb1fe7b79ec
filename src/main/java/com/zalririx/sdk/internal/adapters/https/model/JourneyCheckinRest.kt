/*
 * Carries the timestamp of a journey check-in as a REST model implementing JourneyCheckin.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.journey.v3.JourneyCheckin

@Keep
data class JourneyCheckinRest(
    @Keep override val timestamp: Instant
) : JourneyCheckin
