package com.zalririx.sdk.api.domains.journey.v3

/**
 * Why a journey was checked out.
 */
enum class JourneyCheckoutReason {
    BE_OUT,
    USER_ACTION,
    BACKEND_AUTO_CLOSE,
    TRACKING_IDLE,
    UNKNOWN
}
