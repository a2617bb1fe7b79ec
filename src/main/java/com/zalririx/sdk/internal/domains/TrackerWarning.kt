package com.zalririx.sdk.internal.domains

/**
 * A warning attached to a tracker.
 */
enum class TrackerWarning {
    CHECKOUT_WARNING
}
