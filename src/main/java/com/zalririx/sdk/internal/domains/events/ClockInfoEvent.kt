/*
 * Event stating the device time zone and whether it was sent as part of a check-in.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import timesync.ClockReading
import com.google.gson.annotations.SerializedName

/**
 * The time zone string is serialized exactly as given, and isFromCheckin is written under the key
 * fromCheckin.
 */
class ClockInfoEvent(
    source: TrackingEventSource,
    timestamp: ClockReading,
    @field:SerializedName("fromCheckin") val isFromCheckin: Boolean,
    @field:SerializedName("timeZone") val timeZone: String
) : TrackingEvent(TrackingEventType.CLOCK_INFO, source, timestamp)
