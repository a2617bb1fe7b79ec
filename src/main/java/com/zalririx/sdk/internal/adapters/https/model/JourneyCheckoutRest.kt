/*
 * Holds a journey checkout's reason and timestamp, plus a tracker close time that may be null, and
 * implements the JourneyCheckout domain interface.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.journey.v3.JourneyCheckout
import com.zalririx.sdk.api.domains.journey.v3.JourneyCheckoutReason

@Keep
data class JourneyCheckoutRest(
    @Keep override val reason: JourneyCheckoutReason,
    @Keep override val timestamp: Instant,
    @Keep override val trackerClosedAt: Instant?
) : JourneyCheckout
