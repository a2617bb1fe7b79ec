/*
 * Carries the heartbeat interval option, written as the option name, a colon and milliseconds.
 * fromString reverses this and returns null on malformed input, and a 30-second default is exposed
 * separately.
 */
package com.zalririx.sdk.internal.domains.trackerclientoptions

import com.zalririx.sdk.api.domains.Duration
import java.util.concurrent.TimeUnit

data class HeartbeatIntervalClientOption(val heartbeatInterval: Duration) :
    TrackerClientOption(TrackerClientOption.OptionName.HEARTBEAT_INTERVAL) {
    override fun toString(): String = "$optionName:${heartbeatInterval.toMillis()}"

    companion object {
        fun fromString(trackerClientOptionString: String): HeartbeatIntervalClientOption? {
            // The regex split has a limit of 2, so only the first colon separates the parts. For
            // example, "heartbeatInterval:15000" yields 15000 ms, and non-numeric text falls
            // through to null.
            val optionArgs = trackerClientOptionString.split(
                ":".toRegex(),
                2
            ).toTypedArray()
            if (optionArgs.size == 2) {
                try {
                    return HeartbeatIntervalClientOption(
                        Duration.ofMillis(optionArgs[1].toLong())
                    )
                } catch (e: NumberFormatException) {
                }
            }
            return null
        }

        /**
         * 30 seconds converted to 30000 ms.
         */
        val defaultInterval: Duration = Duration.ofMillis(
            TimeUnit.SECONDS.toMillis(
                30
            )
        )
    }
}
