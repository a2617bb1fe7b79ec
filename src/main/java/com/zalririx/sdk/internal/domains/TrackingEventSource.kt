package com.zalririx.sdk.internal.domains

import vg.c_2

/**
 * UNKNOWN is the only constant without a c_2 value.
 */
enum class TrackingEventSource {

    @c_2("app")
    APP,

    @c_2("user")
    USER,

    @c_2("jm")
    JM,

    @c_2("system")
    SYSTEM,

    UNKNOWN
}
