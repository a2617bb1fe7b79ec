/*
 * A BEACON_SCAN tracking event carrying a possibly null list of scanned beacons, serialized under
 * the key beacons.
 */
package com.zalririx.sdk.internal.domains

import beacon.Beacon
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import timesync.ClockReading
import com.google.gson.annotations.SerializedName

internal class BeaconScanEvent(
    source: TrackingEventSource,
    timestamp: ClockReading,
    @SerializedName("beacons")
    private val beacons: List<Beacon>?
) : TrackingEvent(
    TrackingEventType.BEACON_SCAN,
    source,
    timestamp
) {
    /**
     * Null both when the list is null and when it is empty.
     */
    val firstBeacon: Beacon? get() = beacons?.firstOrNull()
}
