/*
 * Reacts to authentication state changes passed to it as a function callback, and stores each new
 * state in the shared journey context before acting on it. An authorized state triggers a
 * compatibility check and notifies the tracker. An unauthorized state clears the tracker data and
 * moves the journey to unauthorized. Other AuthState variants fall through both branches and are
 * ignored.
 */
package app.journey

import android.util.Log
import app.compatibility.CompatibilityChecker
import app.journey.context.JourneyContext
import app.journey.state.JourneyStateManager
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataNotLoaded
import tracker.TrackerImpl

internal class AuthListenerImpl(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
    private val compatibilityChecker: CompatibilityChecker
) : (AuthState) -> Unit {
    companion object {
        private const val TAG = "AuthListenerImpl"
    }

    /**
     * Captured once at construction, so if the context later hands out a different tracker, this
     * listener keeps using the first one.
     */
    private val tracker: TrackerImpl = journeyContext.getTracker()

    override fun invoke(authState: AuthState) {
        onAuthStateChanged(authState)
    }

    /**
     * Handles an authentication state change.
     */
    fun onAuthStateChanged(newState: AuthState) {
        if (newState is AuthState.Authorized) {
            Log.d(TAG, "onAuthenticated() with token hash=${newState.session.user.getAuthorizationToken()?.value()?.hashCode() ?: 0}")
            journeyContext.setAuthState(newState)
            compatibilityChecker.check()
            tracker.onAuthorized()
        } else if (newState is AuthState.Unauthorized) {
            Log.d(TAG, "onUnauthenticated()")
            journeyContext.setAuthState(newState)
            tracker.setTrackerData(TrackerDataNotLoaded)
            journeyStateManager.moveToUnauthorized()
        }
    }
}
