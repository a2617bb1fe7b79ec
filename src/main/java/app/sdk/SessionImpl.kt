package app.sdk

import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.services.User

/**
 * A session of an authenticated [User]; logging out logs the user out locally.
 */
internal class SessionImpl(override val user: User) : Session {

    /**
     * Logs out locally without the active tracker check that the SDK's logout performs.
     */
    override fun logout() {
        user.localLogout()
    }
}
