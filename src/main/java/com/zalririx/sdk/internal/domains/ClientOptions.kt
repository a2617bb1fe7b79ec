package com.zalririx.sdk.internal.domains

import vg.c_2

internal enum class ClientOptions {
    @c_2("gmapsEnabled")
    G_MAPS_ENABLED,

    @c_2("gmapsOnly")
    G_MAPS_ONLY,

    @c_2("gmapsNoWifi")
    G_MAPS_NO_WIFI,

    @c_2("gmapsNoCell")
    G_MAPS_NO_CELL,

    @c_2("journeyFeedback")
    JOURNEY_FEEDBACK,

    @c_2("nsDev")
    NS_DEV,

    @c_2("autocheckoutDisabled")
    AUTO_CHECKOUT_DISABLED,

    @c_2("checkoutLocRequired")
    CHECKOUT_LOC_REQUIRED,

    @c_2("logViewEnabled")
    LOG_VIEW_ENABLED,

    /**
     * Each logging level has its own constant, told apart by the suffix after the colon.
     */
    @c_2("loggingEnabled:DEBUG")
    LOGGING_ENABLED_DEBUG,

    @c_2("loggingEnabled:INFO")
    LOGGING_ENABLED_INFO,

    @c_2("loggingEnabled:WARN")
    LOGGING_ENABLED_WARN,

    @c_2("loggingEnabled:ERROR")
    LOGGING_ENABLED_ERROR,

    @c_2("testLocations")
    TEST_LOCATIONS,

    /**
     * UNKNOWN alone carries no c_2 annotation.
     */
    UNKNOWN,
}
