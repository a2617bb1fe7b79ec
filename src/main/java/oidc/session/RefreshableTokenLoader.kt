/*
 * Keeps an in-memory copy of the OpenID Connect access token in step with its storage and
 * refreshes it at the STS when it nears or passes expiry. Storage listener callbacks replace or
 * clear the cached token, and refreshed tokens are saved back to storage. getValidToken refreshes
 * synchronously when the token has expired. When the token only should be refreshed, it starts an
 * asynchronous refresh and returns the current token at once. A shared RefreshLock allows one
 * refresh at a time; a refresh that cannot take the lock immediately is skipped, not queued.
 */
package oidc.session

import android.util.Log
import app.auth.AbstractTokenStorage
import app.auth.TokenListener
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import app.auth4.RefreshLock
import adapters.https.TokenService
import adapters.https.TokenService.TokenResult
import java.io.IOException

internal class RefreshableTokenLoader(
    private val tokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>,
    private val stsHttpAdapter: TokenService,
    private val sdkParameters: ZalririxSdkParameters,
    private val refreshLock: RefreshLock,
) : AccessTokenProvider {
    /**
     * Null means no token is known, which makes getValidToken throw IOException.
     */
    private var currentToken: OpenIdConnectAccessToken? = null

    init {
        tokenStorage.addTokenListener(
            object : TokenListener {
                override fun onTokenChanged(token: ZalririxAuthorizationToken) {
                    Log.d(
                        "RefreshableTokenLoader",
                        "onTokenSet token=${token.value().hashCode()}",
                    )
                    // A token of any other type makes this cast throw ClassCastException.
                    currentToken = token as OpenIdConnectAccessToken
                }

                override fun onTokenCleared() {
                    Log.d("RefreshableTokenLoader", "onTokenUnset")
                    currentToken = null
                }
            },
        )
        // Seeds the cache with a token already in storage; later changes arrive through the
        // listener registered above.
        currentToken = tokenStorage.loadToken()
    }

    private fun handleAuthError(authError: OpenIdConnectAuthError) {
        // Only errors flagged as causing logout clear the stored token; other failures keep it, so
        // a later call can try again.
        if (authError.isCausingLogout()) {
            tokenStorage.clearToken()
        }
    }

    private fun refreshTokenAsync(refreshToken: String) {
        // tryAcquireNow does not wait: if the lock is already held, this call returns without
        // refreshing.
        if (!refreshLock.tryAcquireNow()) {
            Log.d("RefreshableTokenLoader", "refreshTokenAsync will abort, already refreshing")
            return
        }

        // The lock stays held until this callback runs, and both branches release it. A branch
        // that did not release it would make every later refresh skip.
        stsHttpAdapter.refreshAccessToken(
            refreshToken,
            clientId = getClientId(),
        ) { tokenResult ->
            when (tokenResult) {
                is TokenResult.TokenSuccess -> {
                    val token = tokenResult.accessToken
                    Log.d(
                        "RefreshableTokenLoader",
                        "refreshTokenAsync onSuccess token=${token.value().hashCode()}",
                    )
                    tokenStorage.saveToken(token, token.expiresAt)
                    refreshLock.release()
                }

                is TokenResult.TokenFailure -> {
                    logAuthError("refreshTokenAsync", tokenResult.error)
                    handleAuthError(tokenResult.error)
                    refreshLock.release()
                }
            }
        }
    }

    private fun logAuthError(
        refreshingTokenType: String,
        authError: OpenIdConnectAuthError,
    ) {
        Log.e(
            "RefreshableTokenLoader",
            "$refreshingTokenType failure type=${authError.type}\n" +
                " description=${authError.description}\n" +
                " hint=${authError.hint}\n",
        )
    }

    /**
     * Returns the new token, or null when the lock was busy or the STS reported a failure.
     */
    private fun refreshTokenSync(refreshToken: String): OpenIdConnectAccessToken? {
        if (!refreshLock.tryAcquireNow()) {
            Log.d("RefreshableTokenLoader", "refreshTokenSync will abort, already refreshing")
            return null
        }
        return when (
            val tokenResult =
                stsHttpAdapter.refreshAccessTokenSync(
                    refreshToken,
                    clientId = getClientId(),
                )
        ) {
            is TokenResult.TokenSuccess -> {
                val token = tokenResult.accessToken
                // The token is saved before the lock is released, so it is in storage before
                // another refresh can start.
                tokenStorage.saveToken(token, token.expiresAt)
                Log.d(
                    "RefreshableTokenLoader",
                    "refreshTokenSync onSuccess token=${token.value().hashCode()}",
                )
                refreshLock.release()
                token
            }

            is TokenResult.TokenFailure -> {
                logAuthError("refreshTokenSync", tokenResult.error)
                handleAuthError(tokenResult.error)
                refreshLock.release()
                null
            }
        }
    }

    /**
     * Throws ClassCastException when the SDK is configured with another authorization style.
     */
    private fun getClientId(): ClientId =
        (sdkParameters.authorizationStyle as OpenIdConnectAuthorizationStyle).clientId

    /**
     * Synchronized on this loader, so concurrent callers wait while one of them performs a
     * blocking refresh.
     */
    @Synchronized
    private fun prepareToken(): OpenIdConnectAccessToken? {
        currentToken?.let {
            return if (it.hasExpired()) {
                Log.d(
                    "RefreshableTokenLoader",
                    "prepareToken ${it.value().hashCode()} has expired",
                )
                // If the synchronous refresh is skipped or fails, the expired token is still
                // returned. For example, when an asynchronous refresh holds the lock,
                // refreshTokenSync returns null and the caller gets the expired token.
                refreshTokenSync(it.refreshToken) ?: it
            } else {
                val shouldRefresh = it.shouldRefresh()
                if (shouldRefresh) {
                    Log.d(
                        "RefreshableTokenLoader",
                        "prepareToken ${it.value().hashCode()} should refresh",
                    )
                    // The token is still valid but due for refresh, so the refresh runs in the
                    // background and the current token is returned without waiting.
                    refreshTokenAsync(it.refreshToken)
                } else {
                    Log.d(
                        "RefreshableTokenLoader",
                        "prepareToken ${it.value().hashCode()} no refresh required",
                    )
                }
                it
            }
        }
        // Reached only when no token is cached.
        Log.e("RefreshableTokenLoader", "prepareToken null")
        return null
    }

    @Throws(IOException::class)
    override fun getValidToken(): OpenIdConnectAccessToken {
        Log.d(
            "RefreshableTokenLoader",
            "getValidToken hasExpired=${currentToken?.hasExpired()} " +
                "shouldRefresh=${currentToken?.shouldRefresh()}",
        )
        // Throws only when no token is cached; an expired token whose refresh failed is still
        // returned.
        return prepareToken() ?: throw IOException("Impossible to get a valid token")
    }

    override fun forceRefreshNow() {
        Log.d("RefreshableTokenLoader", "forceRefreshNow")
        // Refreshes regardless of expiry; with no cached token it only logs an error.
        currentToken?.let { refreshTokenAsync(it.refreshToken) }
            ?: Log.e("RefreshableTokenLoader", "forceRefreshNow no refresh token available")
    }
}
