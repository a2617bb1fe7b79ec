/*
 * Represents a signed-in OpenID Connect user. On logout, it revokes the cached refresh token at
 * the STS on a background thread and logs the user out locally. The cached token follows its
 * storage through listener callbacks. Revocation holds the refresh lock when it can get it within
 * five seconds, so other users of that lock are held off until the revoke result arrives.
 */
package oidc.session

import android.util.Log
import app.auth.AbstractTokenStorage
import app.auth.TokenListener
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.OpenIdConnectSession
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import app.auth4.RefreshLock
import adapters.https.TokenService
import adapters.https.TokenService.RevokeResult
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

internal class UserOidcSession(
    override val user: User,
    private val zalririxStsHttpAdapter: TokenService,
    tokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>,
    private val clientId: ClientId,
    private val refreshLock: RefreshLock,
) : OpenIdConnectSession,
    TokenListener {
    init {
        // accessToken starts null and is set only by later storage callbacks, so a token stored
        // before construction is not cached until storage reports a change.
        tokenStorage.addTokenListener(this)
    }

    // cached access token to revoke it on logout
    private var accessToken: OpenIdConnectAccessToken? = null

    override fun onTokenChanged(token: ZalririxAuthorizationToken) {
        accessToken = token as OpenIdConnectAccessToken
    }

    override fun onTokenCleared() {
        accessToken = null
    }

    override fun logout() {
        revokeToken(accessToken?.refreshToken)
        // Local logout runs at once, without waiting for the revoke thread or its result.
        user.localLogout()
    }

    private fun revokeToken(refreshToken: String?) {
        // A separate thread is used because tryAcquire may block for up to five seconds.
        thread {
            if (refreshToken == null) return@thread
            // hold the refresh lock while the token is being revoked; a lock not acquired within
            // the timeout is not released afterwards, as another thread holds it
            val locked = refreshLock.tryAcquire(5, TimeUnit.SECONDS)
            refreshToken.let {
                // The revoke request is sent whether or not the lock was acquired; only an
                // acquired lock is released in the callback.
                zalririxStsHttpAdapter.revokeToken(it, clientId = clientId) { revokeResult ->
                    when (revokeResult) {
                        is RevokeResult.RevokeSuccess -> {
                            Log.d("OIDCSessionImpl", "revokeToken Success")
                            // A lock held is released on both success and failure.
                            if (locked) refreshLock.release()
                        }

                        is RevokeResult.RevokeFailure -> {
                            Log.e(
                                "OIDCSessionImpl",
                                "revokeToken Failure type=${revokeResult.error.type} description=${revokeResult.error.description}",
                            )
                            if (locked) refreshLock.release()
                        }
                    }
                }
            }
        }
    }
}
