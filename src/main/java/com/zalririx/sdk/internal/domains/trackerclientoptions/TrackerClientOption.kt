/*
 * Defines the base type for tracker client options. Each option is tagged with an OptionName whose
 * toString gives the key used as the prefix in the subclasses' "key:value" strings.
 */
package com.zalririx.sdk.internal.domains.trackerclientoptions

/**
 * Base class for tracker client options.
 */
abstract class TrackerClientOption(val optionName: OptionName) {

    /**
     * Holds all the available tracker client option names.
     */
    enum class OptionName(private val optionName: String) {
        /**
         * The strings here, not the constant names, appear in serialized options. For example,
         * BE_OUT_POLLING_INTERVAL is written as "drateRioPollingInterval".
         */
        BACKGROUND_HIGH_ACCURACY_STRATEGY("highAccuracyStrategy"),
        SYNC_INTERVAL("syncInterval"),
        CHECKOUT_WARNING_IGNORED("checkoutWrngIgnored"),
        TRACKER_CLOSE_STRATEGY("trackerCloseStrategy"),
        CHECKOUT_WARNING_INTERVAL("checkoutWarningInterval"),
        HEARTBEAT_INTERVAL("heartbeatInterval"),
        TRACKING_IDLE_TIMER("trackingIdleTimer"),
        BE_OUT_ENABLED("drateRioEnabled"),
        BE_OUT_POLLING_INTERVAL("drateRioPollingInterval"),
        ADVANCED_ANALYTICS_DISABLED("advancedAnalyticsDisabled");

        override fun toString(): String = optionName
    }

    /**
     * The base class yields only the key. The subclasses override this to append a colon and their
     * value.
     */
    override fun toString(): String {
        return optionName.toString()
    }
}
