/*
 * Event of type SYNC_FAILURE from the app, carrying only the base class time fields.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import timesync.ClockReading

class SyncFailureEvent(timestamp: ClockReading) :
    TrackingEvent(TrackingEventType.SYNC_FAILURE, TrackingEventSource.APP, timestamp)
