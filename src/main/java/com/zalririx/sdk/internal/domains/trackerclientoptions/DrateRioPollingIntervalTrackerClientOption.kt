/*
 * Holds the polling interval option as a raw Int, written as the option name, a colon and the
 * number. fromString parses that form back.
 */
package com.zalririx.sdk.internal.domains.trackerclientoptions

import com.zalririx.sdk.api.domains.Duration

data class DrateRioPollingIntervalTrackerClientOption(val drateRioPollingInterval: Int) :
    TrackerClientOption(TrackerClientOption.OptionName.BE_OUT_POLLING_INTERVAL) {

    override fun toString(): String = "${optionName}:${drateRioPollingInterval}"

    companion object {
        /**
         * This value is copied from the sync default once, when the companion is initialized.
         * Reassigning DEFAULT_SYNC_INTERVAL later does not change it.
         */
        val DEFAULT_POLL_INTERVAL: Duration = SyncIntervalTrackerClientOption.DEFAULT_SYNC_INTERVAL

        fun fromString(trackerClientOptionString: String): DrateRioPollingIntervalTrackerClientOption? {
            return try {
                // This split has no limit, so "x:5:9" still parses 5. Text with no colon throws
                // IndexOutOfBoundsException, which is caught and returns null.
                val drateRioPollingInterval = trackerClientOptionString
                    .split(':')[1]
                    .toInt()
                DrateRioPollingIntervalTrackerClientOption(drateRioPollingInterval)
            } catch (e: Exception) {
                null
            }
        }
    }
}
