/*
 * Turns an OLD compatibility value into the old-client warning, and every other value gives no
 * warning.
 */
@file:JvmName("CompatibilityRestKt")

package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.services.tracking.JourneyTracking

internal fun CompatibilityRest.toWarning(): JourneyTracking.Warning? = when (this) {
    CompatibilityRest.OLD -> JourneyTracking.Warning.OldClient
    else -> null
}
