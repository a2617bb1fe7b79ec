/*
 * Carries the checkout warning interval, written as the option name, a colon and the interval in
 * milliseconds. fromString parses that form back, and on bad input it logs and returns null.
 */
package com.zalririx.sdk.internal.domains.trackerclientoptions

import android.annotation.SuppressLint
import android.util.Log
import com.zalririx.sdk.api.domains.Duration

data class CheckoutWarningIntervalClientOption(val checkoutWarningInterval: Duration) :
    TrackerClientOption(TrackerClientOption.OptionName.CHECKOUT_WARNING_INTERVAL) {

    override fun toString(): String = "$optionName:${checkoutWarningInterval.toMillis()}"

    companion object {
        const val TAG = "CheckoutWarningIntervalClientOption"

        /**
         * The lint check is suppressed because TAG is longer than the 23-character limit that
         * Android lint checks for log tags.
         */
        @SuppressLint("LongLogTag")
        fun fromString(trackerClientOptionString: String): CheckoutWarningIntervalClientOption? {
            val optionParts = trackerClientOptionString.split(":", limit = 2)
            // Only the text after the first colon is parsed. For example,
            // "checkoutWarningInterval:60000" gives a 60000 ms Duration, while text with no colon
            // is logged and rejected.
            if (optionParts.size == 2) {
                try {
                    return CheckoutWarningIntervalClientOption(
                        Duration.ofMillis(optionParts[1].toLong())
                    )
                } catch (e: NumberFormatException) {
                    Log.d(TAG, "Number format exception $e")
                }
            } else {
                Log.d(TAG, "Failed to parse $optionParts")
            }
            return null
        }
    }
}
