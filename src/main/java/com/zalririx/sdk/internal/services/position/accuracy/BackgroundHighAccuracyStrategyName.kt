package com.zalririx.sdk.internal.services.position.accuracy

import android.os.Build

/**
 * Representation of the available strategies to keep the tracking in high accuracy in background.
 */
enum class BackgroundHighAccuracyStrategyName {
    LIMITED,
    DISABLED,
    REPEATING,
    ;

    /**
     * This is evaluated once, and Build.BRAND must match the exact uppercase value.
     */
    companion object {
        // Huawei devices default to no background high accuracy
        val default: BackgroundHighAccuracyStrategyName =
            if (Build.BRAND == "HUAWEI") {
                DISABLED
            } else {
                REPEATING
            }
    }
}
