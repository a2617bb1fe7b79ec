package com.zalririx.sdk.internal.domains

import timesync.ClockReading
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.google.gson.annotations.SerializedName
import ug.k_2

/**
 * Tracking event whose payload kind is named by the free-form subtype string.
 */
internal class DataEvent(
  source: TrackingEventSource,
  timestamp: ClockReading,
  @SerializedName("subtype") val subtype: String,
  @SerializedName("data") val data: k_2,
) : TrackingEvent(TrackingEventType.DATA, source, timestamp)
