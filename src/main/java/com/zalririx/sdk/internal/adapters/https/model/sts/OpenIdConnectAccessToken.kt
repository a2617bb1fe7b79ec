/*
 * Represents an issued access token with an absolute expiry and serves as the SDK's authorization
 * token. It is built from the REST form by adding expiresIn seconds to the time of receipt.
 * Callers check hasExpired and shouldRefresh against the current clock, and value supplies the
 * bearer string.
 */
package com.zalririx.sdk.internal.adapters.https.model.sts

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken

data class OpenIdConnectAccessToken(
    val accessToken: String,
    val expiresAt: Instant,
    val refreshToken: String,
    val scope: String,
    val type: String
) : ZalririxAuthorizationToken {

    companion object {
        /**
         * expiresIn is in seconds, so 3600 becomes 3,600,000 ms, and the token expires one hour
         * after receivedAt.
         */
        fun fromRest(
            restToken: OpenIdConnectAccessTokenRest,
            receivedAt: Instant
        ): OpenIdConnectAccessToken = OpenIdConnectAccessToken(
            accessToken = restToken.accessToken,
            expiresAt = receivedAt.add(Duration.ofMillis(restToken.expiresIn * 1000)),
            refreshToken = restToken.refreshToken,
            scope = restToken.scope,
            type = restToken.type
        )
    }

    // Refresh five minutes before the token expires.
    private val refreshDeadline get(): Instant = expiresAt.subtract(Duration.ofMillis(300000L))
    fun hasExpired(): Boolean = Instant.now().isAfter(expiresAt)
    fun shouldRefresh(): Boolean = Instant.now().isAfter(refreshDeadline)

    override fun value(): String = "Bearer $accessToken"
}
