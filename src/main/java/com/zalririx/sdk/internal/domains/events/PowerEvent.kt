/*
 * Battery and power state event whose equality treats small battery-level changes as no change.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import timesync.ClockReading
import com.google.gson.annotations.SerializedName
import kotlin.math.abs

class PowerEvent(
    timestamp: ClockReading,
    @field:SerializedName("batteryLevel") val batteryLevel: Float,
    @field:SerializedName("plugged") val plugged: Boolean,
    @field:SerializedName("savingMode") val savingMode: Boolean
) : TrackingEvent(TrackingEventType.POWER, TrackingEventSource.APP, timestamp) {
    /**
     * Timestamps are not compared. Battery levels match when their difference times 100 is at most
     * 0.99: 0.50 against 0.505 gives 0.5 and matches, while 0.50 against 0.52 gives 2.0 and does
     * not. Plugged and saving mode must match exactly.
     */
    override fun equals(other: Any?): Boolean {
        return (other is PowerEvent
                && abs(batteryLevel - other.batteryLevel) * 100 <= 0.99
                && plugged == other.plugged
                && savingMode == other.savingMode)
    }

    /**
     * Battery level is left out because equality on it is tolerance-based.
     */
    override fun hashCode(): Int {
        return 31 * plugged.hashCode() + savingMode.hashCode()
    }

    /**
     * Prints only the three power values and leaves out the type, source and time fields.
     */
    override fun toString(): String {
        return "PowerEvent{" +
                "batteryLevel=" + batteryLevel +
                ", plugged=" + plugged +
                ", savingMode=" + savingMode +
                '}'
    }
}
