/*
 * Exposes the OpenID Connect session and its stored access token to AuthStateManager. In init it
 * registers itself as a listener on the token storage, so storage changes reach this state
 * manager. getToken reads storage on every call, so it always returns the latest saved token, or
 * null if none is stored.
 */
package app.auth4

import app.auth.AbstractTokenStorage
import app.auth.AuthStateManager
import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.oidc.OpenIdConnectSession
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken

class OidcSession(private val tokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>,
                  private val openIdConnectSession: OpenIdConnectSession,
                  unauthorizedContext: UnauthorizedContext
) : AuthStateManager(unauthorizedContext) {
    init {
        tokenStorage.addTokenListener(this)
    }

    override fun getSession(): Session = openIdConnectSession

    override fun getToken(): ZalririxAuthorizationToken? = tokenStorage.loadToken()
}
