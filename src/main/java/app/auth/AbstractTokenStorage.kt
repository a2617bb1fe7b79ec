package app.auth

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import java.util.Collections

/**
 * This class provides methods to store, load and clear tokens of type [ZalririxAuthorizationToken].
 * Registered [TokenListener]s are notified when the stored token changes or is cleared.
 */
abstract class AbstractTokenStorage<T : ZalririxAuthorizationToken> {

    private val tokenListeners = Collections.synchronizedList(mutableListOf<TokenListener>())

    /**
     * Copies the listeners under the list's lock, so notification loops over a private copy and a
     * listener added meanwhile cannot disturb the loop.
     */
    private fun snapshotListeners(): List<TokenListener> = synchronized(tokenListeners) {
        Collections.synchronizedList(mutableListOf<TokenListener>().apply { this.addAll(tokenListeners) })
    }

    fun addTokenListener(listener: TokenListener) {
        synchronized(tokenListeners) {
            tokenListeners.add(listener)
        }
    }

    abstract fun loadToken(): T?

    abstract fun saveToken(token: T, expire: Instant)
    abstract fun clearToken()

    abstract fun clearStoredToken(callHostApp: Boolean)

    /**
     * Listeners run on the caller's thread, with the list lock no longer held.
     */
    protected fun notifyTokenChanged(token: ZalririxAuthorizationToken) {
        snapshotListeners().forEach { listener ->
            listener.onTokenChanged(token)
        }
    }

    protected fun notifyTokenCleared() {
        snapshotListeners().forEach { listener ->
            listener.onTokenCleared()
        }
    }
}
