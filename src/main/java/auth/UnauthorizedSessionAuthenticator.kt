/*
 * Gives AuthStateManager a session and the stored user token, and registers itself with
 * tokenStorage as a token listener at construction. getToken reads storage on every call instead
 * of keeping a copy.
 */
package auth

import app.auth.AbstractTokenStorage
import app.auth.AuthStateManager
import app.sdk.SessionImpl
import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext

internal class UnauthorizedSessionAuthenticator(
  private val tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
  private val session: SessionImpl,
  unauthorizedContext: UnauthorizedContext,
) : AuthStateManager(unauthorizedContext) {

  init {
    tokenStorage.addTokenListener(this)
  }

  override fun getSession(): Session {
    return session
  }

  override fun getToken(): ZalririxAuthorizationToken? {
    return tokenStorage.loadToken()
  }

}
