/*
 * Checkout event for Gson serialization that records whether the checkout came from a warning and
 * the reason behind it.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import timesync.ClockReading
import com.google.gson.annotations.SerializedName

/**
 * Unlike most events here, the caller chooses the source rather than it being fixed to the app.
 */
class CheckoutEvent(
    timestamp: ClockReading,
    fromWarning: Boolean,
    reason: CheckoutReason,
    eventSource: TrackingEventSource,
) : TrackingEvent(TrackingEventType.CHECKOUT, eventSource, timestamp) {
    /**
     * Declared as var, so both values can be changed after construction and before serialization.
     */
    @SerializedName("fromWarning")
    var fromWarning: Boolean = fromWarning

    @SerializedName("reason")
    var reason: CheckoutReason = reason
}
