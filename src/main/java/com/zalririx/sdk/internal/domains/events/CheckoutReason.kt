package com.zalririx.sdk.internal.domains.events

import vg.c_2

/**
 * Renaming a constant does not change its annotated string, nor the reverse.
 */
enum class CheckoutReason {
    @c_2("backendAutoClose")
    BACKEND_AUTO_CLOSE,

    @c_2("drateRio")
    BE_OUT,

    @c_2("trackingIdle")
    TRACKING_IDLE,

    @c_2("userAction")
    USER_ACTION,

    @c_2("closedElsewhere")
    CLOSED_ELSEWHERE
}
