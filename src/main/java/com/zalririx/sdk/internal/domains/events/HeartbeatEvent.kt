/*
 * Marker event of type HEARTBEAT whose only data are the source and the time fields from the base
 * class.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import timesync.ClockReading

class HeartbeatEvent(source: TrackingEventSource, timestamp: ClockReading) :
    TrackingEvent(TrackingEventType.HEARTBEAT, source, timestamp)
