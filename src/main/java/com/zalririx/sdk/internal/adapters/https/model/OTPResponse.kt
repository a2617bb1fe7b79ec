/*
 * Gson model of an OTP reply with device id, token template and expiry instant, read through
 * explicit SerializedName keys.
 */
package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.api.domains.Instant
import com.google.gson.annotations.SerializedName

data class OTPResponse(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("tokenTemplate") val tokenTemplate: String,
    @SerializedName("expiresAt") val expiresAt: Instant
)
