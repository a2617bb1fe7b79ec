/*
 * Keeps one OpenID Connect access token cached in memory and stored as five shared-preference
 * entries. loadToken returns the cached token if there is one, and otherwise reads preferences and
 * caches the result. saveToken updates the cache first, then persists and notifies. Clearing
 * removes the entries, drops the cache and can optionally notify. Storage errors inside the
 * overridden methods are logged, not thrown; the public persist, read and remove helpers let their
 * exceptions propagate.
 */
package app.auth

import android.util.Log
import androidx.core.content.edit
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import tracker.PreferencesProvider

class OidcTokenStorage(
    private val sharedPreferencesProvider: PreferencesProvider,
) : AbstractTokenStorage<OpenIdConnectAccessToken>() {

    /**
     * A null value means the token is either not loaded yet or cleared, so the next loadToken goes
     * back to preferences.
     */
    private var token: OpenIdConnectAccessToken? = null

    override fun clearToken() {
        Log.d(TAG, "deleteTokenAndNotify")
        clearStoredToken(true)
    }

    /**
     * If removal from storage fails, it is only logged and the cache is still dropped. Passing
     * false clears the token without firing the base-class cleared notification.
     */
    override fun clearStoredToken(notifyCleared: Boolean) {
        try {
            removeStoredToken()
        } catch (ex: Throwable) {
            Log.e(TAG, "Error removing stored token from storage: ${ex.message}", ex)
        }
        token = null
        if (notifyCleared) {
            notifyTokenCleared()
        }
    }

    override fun loadToken(): OpenIdConnectAccessToken? {
        return token?.also {
            Log.d(TAG, "loadToken from memory")
        } ?: {
            Log.d(TAG, "loadToken from shared preferences")
            runCatching {
                val pref = readStoredToken()
                this.token = pref
                pref
            }.getOrElse { ex ->
                Log.e(TAG, "Error loading token: ${ex.message}", ex)
                null
            }
        }()
    }

    override fun saveToken(token: OpenIdConnectAccessToken, expiresAt: Instant) {
        Log.d(TAG, "saveAuthInfo expiresAt=${token.expiresAt.toEpochMilli()}")
        // The cache is set before persisting, so a failed write still leaves the token usable in
        // memory. Notification runs only if persistToken did not throw.
        this.token = token
        runCatching {
            persistToken(token)
            notifyTokenChanged(token)
        }.onFailure { ex ->
            Log.e(TAG, "Error saving auth info: ${ex.message}", ex)
        }
    }

    fun persistToken(token: OpenIdConnectAccessToken) {
        // All five fields go into one androidx edit block, which applies asynchronously by
        // default. The expiry is stored as epoch milliseconds.
        sharedPreferencesProvider.getPreferences().edit {
            putString(OAUTH_ACCESS_TOKEN_KEY, token.accessToken)
            putString(OAUTH_REFRESH_TOKEN_KEY, token.refreshToken)
            putString(OAUTH_SCOPE_KEY, token.scope)
            putString(OAUTH_TYPE_KEY, token.type)
            putLong(OAUTH_TOKEN_EXPIRES_AT_KEY, token.expiresAt.toEpochMilli())
        }
        Log.d(TAG, "token persisted to shared preferences")
    }

    fun readStoredToken(): OpenIdConnectAccessToken? {
        val prefs = sharedPreferencesProvider.getPreferences()
        // Only the access-token key decides whether a token is returned. The other strings are
        // read with !!, so a missing one throws NullPointerException. A missing expiry becomes
        // epoch 0.
        if (!prefs.contains(OAUTH_ACCESS_TOKEN_KEY)) {
            return null
        }
        return OpenIdConnectAccessToken(
            prefs.getString(OAUTH_ACCESS_TOKEN_KEY, null)!!,
            Instant.ofEpochMilli(prefs.getLong(OAUTH_TOKEN_EXPIRES_AT_KEY, 0)),
            prefs.getString(OAUTH_REFRESH_TOKEN_KEY, null)!!,
            prefs.getString(OAUTH_SCOPE_KEY, null)!!,
            prefs.getString(OAUTH_TYPE_KEY, null)!!
        )
    }

    fun removeStoredToken() {
        // All five keys are removed in a single editor so they disappear together.
        sharedPreferencesProvider.getPreferences().edit {
            remove(OAUTH_ACCESS_TOKEN_KEY)
            remove(OAUTH_REFRESH_TOKEN_KEY)
            remove(OAUTH_SCOPE_KEY)
            remove(OAUTH_TYPE_KEY)
            remove(OAUTH_TOKEN_EXPIRES_AT_KEY)
        }
    }

    companion object {
        private const val TAG = "OIDCTokenStorageImpl"
        private const val OAUTH_ACCESS_TOKEN_KEY = "com.zalririx.sdk.oidc.access"
        private const val OAUTH_REFRESH_TOKEN_KEY = "com.zalririx.sdk.oidc.refresh"
        private const val OAUTH_SCOPE_KEY = "com.zalririx.sdk.oidc.scope"
        private const val OAUTH_TYPE_KEY = "com.zalririx.sdk.oidc.type"
        private const val OAUTH_TOKEN_EXPIRES_AT_KEY =
            "com.zalririx.sdk.oidc.expiresAtEpochMilli"
    }
}
