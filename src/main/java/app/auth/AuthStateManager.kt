/*
 * Derives an AuthState from whether a token exists and pushes it to two groups of callbacks,
 * internal and external. Each callback is called only when the kind of state it last received
 * changes. As a TokenListener it reacts to token changes and clears through refreshAuthState,
 * which notifies internal listeners before external ones. Registering, removing and notifying all
 * run under stateLock, which also guards the record of the last state sent to each callback.
 */
package app.auth

import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue

abstract class AuthStateManager(
    private val unauthorizedContext: UnauthorizedContext,
) : TokenListener {
    /**
     * Computed on every read: Authorized with getSession() when getToken() is non-null, otherwise
     * Unauthorized with the constructor's context.
     */
    val currentAuthState: AuthState
        get() = if (getToken() != null) AuthState.Authorized(getSession()) else AuthState.Unauthorized(
            unauthorizedContext
        )

    abstract fun getSession(): Session
    abstract fun getToken(): ZalririxAuthorizationToken?

    private val externalListeners = ConcurrentLinkedQueue<(AuthState) -> Unit>()
    private val internalListeners = ConcurrentLinkedQueue<(AuthState) -> Unit>()
    /**
     * Last state delivered to each callback, keyed by the lambda itself. It is a plain HashMap, so
     * it is only touched under stateLock.
     */
    private val authStateByListener =
        HashMap<(AuthState) -> Unit, AuthState?>()

    override fun onTokenChanged(token: ZalririxAuthorizationToken) {
        refreshAuthState()
    }

    /**
     * A new callback has no record yet, so it receives the current state immediately.
     */
    fun addExternalAuthListener(authListener: (AuthState) -> Unit) {
        synchronized(stateLock) {
            externalListeners.add(authListener)
            notifyListener(
                state = currentAuthState,
                listener = authListener,
                force = false
            )
        }
    }

    fun addInternalAuthListener(authListener: (AuthState) -> Unit) {
        synchronized(stateLock) {
            internalListeners.add(authListener)
            notifyListener(
                state = currentAuthState,
                listener = authListener,
                force = false
            )
        }
    }

    fun removeExternalAuthListener(authStateCallback: (AuthState) -> Unit) {
        synchronized(stateLock) {
            externalListeners.remove(authStateCallback)
            // Dropping the record means that if the same lambda is added again, it receives the
            // current state right away.
            authStateByListener.remove(authStateCallback)
        }
    }

    private fun notifyInternalListeners() {
        synchronized(stateLock) {
            val state = currentAuthState
            internalListeners.forEach {
                notifyListener(
                    state = state,
                    listener = it,
                    force = false
                )
            }
        }
    }

    /**
     * force = true resends the current state even to callbacks that already got that kind of
     * state.
     */
    fun notifyAuthStateExternal(force: Boolean = false) {
        synchronized(stateLock) {
            val state = currentAuthState
            externalListeners.forEach {
                notifyListener(
                    state = state,
                    listener = it,
                    force = force,
                )
            }
        }
    }

    fun refreshAuthState() {
        notifyInternalListeners()
        notifyAuthStateExternal()
    }

    override fun onTokenCleared() {
        refreshAuthState()
    }

    /**
     * Only the state's kind is compared, so a callback last sent Authorized for one session is not
     * called for a later Authorized unless force is set. Callers must hold stateLock.
     */
    private fun notifyListener(
        state: AuthState,
        listener: (AuthState) -> Unit,
        force: Boolean,
    ) {
        if(state is AuthState.Authorized) {
            if(
                force || authStateByListener[listener] !is AuthState.Authorized
            ){
                listener(state)
                authStateByListener[listener] = state
            }
        } else {
            if(
                force || authStateByListener[listener] !is AuthState.Unauthorized
            ) {
                listener(state)
                authStateByListener[listener] = state
            }
        }
    }

    private val stateLock = Any()
}
