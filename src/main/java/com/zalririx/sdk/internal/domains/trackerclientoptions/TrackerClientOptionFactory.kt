/*
 * Turns one option string into its typed tracker client option, or null when no known option name
 * matches. Each branch compares the string against an OptionName's text and hands the whole string
 * to that option's own fromString, which parses the part after the colon.
 */
package com.zalririx.sdk.internal.domains.trackerclientoptions

import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOption.OptionName

internal object TrackerClientOptionFactory {
    fun fromString(
            trackerClientOptionString: String): TrackerClientOption? {
        // The first matching branch wins, so an option name that is a prefix of a later one would
        // capture its strings; keep this in mind when reordering or adding names.
        return when {
            trackerClientOptionString.startsWith(OptionName.SYNC_INTERVAL.toString()) ->
                SyncIntervalTrackerClientOption.fromString(trackerClientOptionString)
            trackerClientOptionString.startsWith(OptionName.BACKGROUND_HIGH_ACCURACY_STRATEGY.toString()) ->
                BackgroundHighAccuracyTrackerClientOption.fromString(trackerClientOptionString)
            // These two flags carry no value, so they need an exact match rather than a prefix
            // match.
            trackerClientOptionString == OptionName.CHECKOUT_WARNING_IGNORED.toString() ->
                CheckoutWarningIgnoredTrackerClientOption
            trackerClientOptionString == OptionName.ADVANCED_ANALYTICS_DISABLED.toString() ->
                AdvancedAnalyticsDisabledTrackerClientOption
            trackerClientOptionString.startsWith(OptionName.TRACKER_CLOSE_STRATEGY.toString()) ->
                TrackerCloseStrategyClientOption.fromString(trackerClientOptionString)
            trackerClientOptionString.startsWith(OptionName.CHECKOUT_WARNING_INTERVAL.toString()) ->
                CheckoutWarningIntervalClientOption.fromString(trackerClientOptionString)
            trackerClientOptionString.startsWith(OptionName.HEARTBEAT_INTERVAL.toString()) ->
                HeartbeatIntervalClientOption.fromString(trackerClientOptionString)
            trackerClientOptionString.startsWith(OptionName.TRACKING_IDLE_TIMER.toString()) ->
                TrackingIdleTimerClientOption.fromString(trackerClientOptionString)
            // Only the prefix is checked, and any text after it is ignored because this option
            // holds no value.
            trackerClientOptionString.startsWith(OptionName.BE_OUT_ENABLED.toString()) ->
                DrateRioEnabledClientOption
            trackerClientOptionString.startsWith(OptionName.BE_OUT_POLLING_INTERVAL.toString()) ->
                DrateRioPollingIntervalTrackerClientOption.fromString(trackerClientOptionString)
            else -> null
        }
    }
}
