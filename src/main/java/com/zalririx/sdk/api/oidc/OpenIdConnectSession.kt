/*
 * A Session backed by OpenID Connect. Besides user and logout, it is told through onTokenChanged
 * and onTokenCleared when its authorization token is replaced or removed.
 */
package com.zalririx.sdk.api.oidc

import adapters.https.TokenService
import adapters.https.TokenService.RevokeResult
import android.util.Log
import app.auth.AbstractTokenStorage
import app.auth.TokenListener
import app.auth4.RefreshLock
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

interface OpenIdConnectSession : com.zalririx.sdk.api.Session {
    override val user: User
    /**
     * Receives the new token itself; onTokenCleared passes nothing.
     */
    fun onTokenChanged(token: ZalririxAuthorizationToken)
    fun onTokenCleared()
    override fun logout()
}
