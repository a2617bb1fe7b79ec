package com.zalririx.sdk.api.services.draterio

/**
 * Who ended a DrateRio countdown.
 */
enum class DrateRioAbortReason {
    userInitiated,
    systemInitiated
}
