/*
 * Holds an authorization token and its expiry instant, read by Gson from the "token" and
 * "expiresAt" JSON fields.
 */
package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @field:SerializedName("token")
    val token: UserAuthorizationToken,
    @field:SerializedName("expiresAt")
    val expiresAt: Instant
)
