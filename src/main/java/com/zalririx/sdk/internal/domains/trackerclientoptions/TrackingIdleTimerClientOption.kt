/*
 * Holds the tracking idle timer as a Duration and converts it to and from "name:milliseconds"
 * text, logging at debug level and returning null when the text cannot be parsed.
 */
package com.zalririx.sdk.internal.domains.trackerclientoptions

import android.annotation.SuppressLint
import android.util.Log

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOption.OptionName

internal data class TrackingIdleTimerClientOption(
    val trackingIdleTimer: Duration

) : TrackerClientOption(OptionName.TRACKING_IDLE_TIMER) {
    companion object {
        /**
         * 3 * 60 * 1000 = 180000 milliseconds, which is three minutes.
         */
        const val DEFAULT_TRACKING_IDLE_TIMER: Int = 3 * 60 * 1000
        const val TAG = "TrackingIdleTimerClientOption"

        @SuppressLint("LongLogTag")
        fun fromString(
            trackerClientOptionString: String
        ): TrackingIdleTimerClientOption? {
            val received = trackerClientOptionString.split(":", limit = 2)

            if (received.size == 2) {
                try {
                    // The value is read as an Int, so "name:60000" gives a 60-second Duration. A
                    // non-number, a decimal or anything above Int.MAX_VALUE throws here and ends
                    // in null.
                    val trackingIdleTimer = received[1].toInt()
                    return TrackingIdleTimerClientOption(
                        Duration.ofMillis(
                            trackingIdleTimer.toLong()
                        )
                    )
                } catch (nfe: NumberFormatException) {
                    Log.d(TAG, "Number format exception $nfe")
                }

                return null
            }
            // Reached when the text has no colon.
            Log.d(TAG, "Failed to parse $received")
            return null
        }
    }

    override fun toString(): String {
        // Written as whole milliseconds, the same unit fromString reads.
        return "$optionName:${trackingIdleTimer.toMillis()}"
    }
}
