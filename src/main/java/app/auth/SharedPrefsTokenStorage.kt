/*
 * Persists a user authorization token and its expiry in the preferences from the
 * PreferencesProvider. It notifies the base class's token listeners on save and, when asked, on
 * clear. Storage errors are logged, not thrown.
 */
package app.auth

import android.util.Log
import androidx.core.content.edit
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import tracker.PreferencesProvider

internal class SharedPrefsTokenStorage(
    private val sharedPreferencesProvider: PreferencesProvider
) : AbstractTokenStorage<UserAuthorizationToken>() {

    /**
     * Rebuilds the token from the stored string alone. Any throw from preferences access or from
     * create gives null.
     */
    override fun loadToken(): UserAuthorizationToken? {
        return try {
            sharedPreferencesProvider
                .getPreferences()
                .getString(TOKEN_KEY, null)?.let {
                    UserAuthorizationToken.create(it)
                }
        } catch (t: Throwable) {
            Log.e("TokenStorageImpl", "Error Loading Token: ${t.message}", t)
            null
        }
    }

    override fun clearToken() {
        // The public clear always notifies listeners, while clearStoredToken(false) removes the
        // values without notifying anyone.
        clearStoredToken(true)
    }

    override fun clearStoredToken(callHostApp: Boolean) {
        try {
            sharedPreferencesProvider.getPreferences().edit(commit = false) {
                remove(TOKEN_KEY)
                remove(TOKEN_EXPIRE_AT_KEY)
            }
        } catch (ex: Exception) {
            Log.e("TokenStorageImpl", "Error removing stored token from storage: ${ex.message}", ex)
        }
        // This check sits outside the try, so listeners are notified even when the removal threw.
        if (callHostApp) {
            notifyTokenCleared()
        }
    }

    override fun saveToken(token: UserAuthorizationToken, expire: Instant) {
        try {
            sharedPreferencesProvider.getPreferences().edit(commit = false) {
                putString(TOKEN_KEY, token.value())
                // The expiry is stored as epoch milliseconds.
                putLong(TOKEN_EXPIRE_AT_KEY, expire.toEpochMilli())
            }

            // apply updates the in-memory preferences first, so a listener that calls loadToken
            // sees the new token. A listener that throws lands in the catch below and is logged as
            // a save error.
            notifyTokenChanged(token)

            Log.d("TokenStorageImpl", "Saved Auth Info!")
        } catch (t: Throwable) {
            Log.e("TokenStorageImpl", "Error saving auth info: ${t.message}", t)
        }
    }

    private companion object {
        const val TOKEN_KEY = "com.zalririx.sdk.auth-token-enc"
        const val TOKEN_EXPIRE_AT_KEY = "zalririx-sdk-token_expire"
    }
}
