/*
 * Base class of all tracking events, holding the type, the source and two times. The first time
 * comes from a ClockReading and the second from the device clock when the event is built. The
 * reading's time source is turned into a serialized ClockSource.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.ClockSource
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import timesync.ClockReading
import timesync.DeviceClock
import timesync.SystemDeviceClock
import timesync.TimeSource
import com.google.gson.annotations.SerializedName

abstract class TrackingEvent protected constructor(
    @field:SerializedName("type") val type: TrackingEventType,
    @field:SerializedName("source") val source: TrackingEventSource,
    time: ClockReading
) {
    /**
     * Marked transient, so Gson never writes it; it stays 0 until assigned after construction.
     */
    @Transient
    var persistenceId: Long = 0

    /**
     * Holds the ClockSource chosen in init from the reading's time source.
     */
    @SerializedName("clockSource")
    internal var clockSource: ClockSource?

    @SerializedName("timestamp")
    val timestamp: Instant

    /**
     * Must stay declared above the init block, because Kotlin runs initializers in order and init
     * calls this clock.
     */
    @Transient
    private val clock: DeviceClock = SystemDeviceClock()

    @SerializedName("deviceTimestamp")
    val deviceTimestamp: Instant

    /**
     * Any time source not listed falls back to CLIENT, the same value used for device time.
     */
    init {
        clockSource = when (time.clockSource) {
            TimeSource.DEVICE_TIME -> ClockSource.CLIENT
            TimeSource.SERVER_CLOCK -> ClockSource.CLIENT_SERVER
            TimeSource.OFFSET_SERVER_CLOCK -> ClockSource.CLIENT_SERVER_FIXED_OFFSET

            // Default
            else -> ClockSource.CLIENT
        }
        // Takes the reading's time, which may come from a server-synced clock, while
        // deviceTimestamp below always uses the local device clock.
        timestamp = time.time
        deviceTimestamp = clock.now()
    }
}
