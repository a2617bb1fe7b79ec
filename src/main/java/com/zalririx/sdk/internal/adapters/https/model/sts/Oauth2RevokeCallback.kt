/*
 * Turns the outcome of a token revocation call into a TokenService.RevokeResult and hands it to
 * the given function. Error bodies are mapped to OpenIdConnectAuthError, and the raw success body
 * is passed through.
 */
package com.zalririx.sdk.internal.adapters.https.model.sts

import adapters.https.TokenService
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import okhttp3.ResponseBody

internal class Oauth2RevokeCallback(private val result: (TokenService.RevokeResult) -> Unit) : StsHttpCallback<ResponseBody>() {
    override fun onFailure(errorResponse: OpenIdConnectAuthErrorRest) {
        result(TokenService.RevokeResult.RevokeFailure(OpenIdConnectAuthError.fromRest(errorResponse)))
    }

    override fun onSuccess(response: ResponseBody) {
        result(TokenService.RevokeResult.RevokeSuccess(response))
    }
}
