/*
 * A journey's check-out: its reason, its time and the time the tracker closed.
 */
package com.zalririx.sdk.api.domains.journey.v3

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.journey.v3.JourneyCheckoutReason

interface JourneyCheckout {
    val reason: JourneyCheckoutReason
    val timestamp: Instant
    /**
     * May be null, unlike the check-out timestamp itself.
     */
    val trackerClosedAt: Instant?
}
