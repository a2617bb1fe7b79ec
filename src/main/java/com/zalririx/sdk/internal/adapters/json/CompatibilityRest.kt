/*
 * Gson enum for the client compatibility value: only latest, old and unsupported carry JSON names,
 * and only UNSUPPORTED yields a not-ready reason, EXPIRED_CLIENT.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.google.gson.annotations.SerializedName

enum class CompatibilityRest {
    @SerializedName("latest")
    LATEST,

    @SerializedName("old")
    OLD,

    @SerializedName("unsupported")
    UNSUPPORTED,

    UNKNOWN,

    ERROR;

    fun toNotReadyReason() = when (this) {
        UNSUPPORTED -> JourneyTracking.NotReadyReason.EXPIRED_CLIENT
        else -> null
    }
}
