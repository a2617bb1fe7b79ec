package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.api.domains.Instant
import vg.c_2

internal data class OTPResponse(
    @c_2("deviceId") val deviceId: String,
    @c_2("tokenTemplate") val tokenTemplate: String,
    @c_2("expiresAt") val expiresAt: Instant
)
