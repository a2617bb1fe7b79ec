/*
 * Carries a DATA tracking event whose payload is any JSON element, labelled by a free-form subtype
 * string, next to the source and timestamp kept by TrackingEvent.
 */
package com.zalririx.sdk.internal.domains

import timesync.ClockReading
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement

internal class DataEvent(
  source: TrackingEventSource,
  timestamp: ClockReading,
  @SerializedName("subtype") val subtype: String,
  @SerializedName("data") val data: JsonElement,
) : TrackingEvent(TrackingEventType.DATA, source, timestamp)
