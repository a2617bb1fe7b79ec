/*
 * Holds the sync interval option as an Int, written as the option name, a colon and the number.
 * fromString parses it back and returns null instead of throwing.
 */
package com.zalririx.sdk.internal.domains.trackerclientoptions

import com.zalririx.sdk.api.domains.Duration
import java.util.concurrent.TimeUnit

data class SyncIntervalTrackerClientOption(val syncInterval: Int) :
    TrackerClientOption(TrackerClientOption.OptionName.SYNC_INTERVAL) {

    override fun toString(): String = "$optionName:$syncInterval"

    companion object {
        /**
         * This is a var, so it can be reassigned at runtime. The polling default copies its value
         * only once.
         */
        var DEFAULT_SYNC_INTERVAL: Duration = Duration.ofMillis(
            TimeUnit.SECONDS.toMillis(
                30
            )
        )

        fun fromString(trackerClientOptionString: String): SyncIntervalTrackerClientOption? {
            return try {
                val parts = trackerClientOptionString
                    .split(':', limit = 2)
                if (parts.size == 2) {
                    // toInt fails on non-numeric or overflowing text such as "syncInterval:abc",
                    // and the catch maps that failure to null.
                    SyncIntervalTrackerClientOption(parts[1].toInt())
                } else
                    null
            } catch (e: Exception) {
                null
            }
        }
    }
}
