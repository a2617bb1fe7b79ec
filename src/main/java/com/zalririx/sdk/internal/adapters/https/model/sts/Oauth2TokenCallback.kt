/*
 * Adapts a token request's HTTP outcome to a TokenService.TokenResult and passes it to the
 * supplied function.
 */
package com.zalririx.sdk.internal.adapters.https.model.sts

import adapters.https.TokenService
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError

internal class Oauth2TokenCallback(private val result: (TokenService.TokenResult) -> Unit) : StsHttpCallback<OpenIdConnectAccessTokenRest>() {
    override fun onFailure(errorResponse: OpenIdConnectAuthErrorRest) {
        result(TokenService.TokenResult.TokenFailure(OpenIdConnectAuthError.fromRest(errorResponse)))
    }

    override fun onSuccess(response: OpenIdConnectAccessTokenRest) {
        // Expiry is computed from the local clock at the moment this success callback runs, not
        // from any server timestamp.
        result(TokenService.TokenResult.TokenSuccess(OpenIdConnectAccessToken.fromRest(response, Instant.now())))
    }
}
