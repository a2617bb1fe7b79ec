/*
 * Exchanges an external subject token for an OpenID Connect access token through the token service
 * and reports the outcome to a listener. The listener gets onValidating before the exchange
 * starts, then onSuccess or onFailure from the adapter's callback. On success the token is saved
 * to the shared token storage before the listener hears of it.
 */
package app.auth4

import adapters.https.TokenService
import adapters.https.TokenService.TokenResult.TokenFailure
import adapters.https.TokenService.TokenResult.TokenSuccess
import android.util.Log
import app.auth.AbstractTokenStorage
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenExpiry
import com.zalririx.sdk.api.oidc.TokenValidationListener
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import oidc.session.Audience

class OidcTokenValidator (
    private val sdkParameters : ZalririxSdkParameters,
    private val tokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>,
    zalririxStsHttpAdapter: TokenService
) : TokenValidator {

    private val stsHttpAdapter : TokenService = zalririxStsHttpAdapter

    /**
     * Rebuilt on each access from the SDK's app domain, so it follows any change to sdkParameters.
     */
    private val audience: Audience
        get() = Audience("https://aud.zalririx.com/${sdkParameters.appDomain.value}")

    /**
     * The cast throws ClassCastException unless the authorization style is
     * OpenIdConnectAuthorizationStyle.
     */
    private val clientId: ClientId
        get() = (sdkParameters.authorizationStyle as OpenIdConnectAuthorizationStyle).clientId

    override fun validateToken(subjectToken: SubjectToken, deviceId: String, listener: TokenValidationListener) {

        listener.onValidating(subjectToken)

        // The subject token's identity provider hint and the caller's device id are passed through
        // unchanged.
        stsHttpAdapter.exchangeSubjectToken(subjectToken, audience, subjectToken.idPHint, deviceId, clientId) { tokenResult ->
            if (tokenResult is TokenSuccess) {
                Log.d("OIDCAuthenticator", "validateToken success")
                // Saving before notifying means a listener that reads tokenStorage already sees
                // the new token and its expiry.
                tokenStorage.saveToken(tokenResult.accessToken, tokenResult.accessToken.expiresAt)
                listener.onSuccess(TokenExpiry(tokenResult.accessToken.expiresAt))
            }
            else if (tokenResult is TokenFailure) {
                Log.d("OIDCAuthenticator", "validateToken failure: ${tokenResult.error.description}")
                listener.onFailure(tokenResult.error)
            }
        }
    }
}
