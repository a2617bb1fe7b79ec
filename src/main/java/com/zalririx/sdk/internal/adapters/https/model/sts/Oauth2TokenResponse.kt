/*
 * Converts a completed Retrofit token response into a TokenService.TokenResult, the same result
 * type Oauth2TokenCallback delivers.
 */
package com.zalririx.sdk.internal.adapters.https.model.sts

import adapters.https.TokenService
import app.auth.GsonProvider
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import com.google.gson.reflect.TypeToken
import retrofit2.Response

object Oauth2TokenResponse {
    fun responseToResult(response: Response<OpenIdConnectAccessTokenRest>): TokenService.TokenResult {
        if (response.isSuccessful) {
            // A successful response must carry a body, or the non-null assertion throws.
            val token = OpenIdConnectAccessToken.fromRest(response.body()!!, Instant.now())
            return TokenService.TokenResult.TokenSuccess(token)
        } else {
            // If reading or parsing the error body fails, the code falls back to an error built
            // from the exception and the HTTP status code. This includes a null parse result, such
            // as from a missing body.
            val errorRest = try {
                val json = response.errorBody()?.string()
                GsonProvider.gson.fromJson<OpenIdConnectAuthErrorRest>(json, object : TypeToken<OpenIdConnectAuthErrorRest>() {}.type)!!
            } catch (e: Exception) {
                OpenIdConnectAuthErrorRest.of(e, response.code())
            }
            val error = OpenIdConnectAuthError.fromRest(errorRest)
            return TokenService.TokenResult.TokenFailure(error)
        }
    }
}
