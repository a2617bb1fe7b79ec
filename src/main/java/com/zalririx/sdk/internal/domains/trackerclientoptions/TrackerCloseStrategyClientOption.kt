/*
 * Holds one tracker close strategy and converts it to and from "name:strategy" text.
 */
package com.zalririx.sdk.internal.domains.trackerclientoptions

import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOption.OptionName

internal data class TrackerCloseStrategyClientOption(
    val strategy: TrackerCloseStrategy

) : TrackerClientOption(OptionName.TRACKER_CLOSE_STRATEGY) {

    override fun toString(): String {
        return "$optionName:$strategy"
    }

    companion object {
        fun fromString(
            trackerClientOptionString: String
        ): TrackerCloseStrategyClientOption? {
            return try {
                // With limit 2 the text is split only at the first colon. For example,
                // "X:SDK_DRIVEN" yields SDK_DRIVEN, while an unknown or lowercase strategy makes
                // valueOf throw, and that becomes null.
                val received = trackerClientOptionString.split(":", limit = 2)
                if (received.size == 2) {
                    TrackerCloseStrategyClientOption(TrackerCloseStrategy.valueOf(received[1]))
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
