/*
 * Event of type TICKET_OPENED from the app, carrying only the base class time fields.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import timesync.ClockReading

class TicketOpenedEvent(timestamp: ClockReading) :
    TrackingEvent(TrackingEventType.TICKET_OPENED, TrackingEventSource.APP, timestamp)
