package com.zalririx.sdk.internal.domains

import vg.c_2

internal enum class ClockSource {
    @c_2("client")
    CLIENT,

    @c_2("server")
    SERVER,

    @c_2("clientServer")
    CLIENT_SERVER,

    @c_2("clientServerFixedOffset")
    CLIENT_SERVER_FIXED_OFFSET,

    /**
     * As in ClientOptions, UNKNOWN alone has no c_2 annotation.
     */
    UNKNOWN,
}
