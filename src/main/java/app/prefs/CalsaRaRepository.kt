package app.prefs

import android.content.Context
import calsara.login.OAuthManager

/**
 * The app's synchronous view of the CalsaRa sign-in. The state itself is the one the CalsaRa login
 * client keeps: the token that OAuthManager stores on login and clears on logout. The clients are
 * set up by CalsaraModule's client factory (injected into every activity) before this is read.
 */
class CalsaRaRepository(private val context: Context) {

    /** True while a CalsaRa login is stored (its access token may need a refresh). */
    fun isAuthenticated(): Boolean = OAuthManager.getSanitizedToken() != null

    /** The user has a CalsaRa, i.e. is signed in with one. */
    fun hasCalsaRa(): Boolean = isAuthenticated()

    fun isCalsaRaUser(): Boolean = isAuthenticated()

    fun isCalsaRaActive(): Boolean = isAuthenticated()
}
