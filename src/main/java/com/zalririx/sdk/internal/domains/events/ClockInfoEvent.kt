package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import timesync.ClockReading
import vg.c_2

/**
 * timeZone is stored as passed, with no check that it names a real zone.
 */
class ClockInfoEvent(
    source: TrackingEventSource,
    timestamp: ClockReading,
    @field:c_2("fromCheckin") val isFromCheckin: Boolean,
    @field:c_2("timeZone") val timeZone: String
) : TrackingEvent(TrackingEventType.CLOCK_INFO, source, timestamp)
