/*
 * Implements TokenService with OAuth 2 form requests built by Retrofit. Revoking, refreshing and
 * exchanging a subject token are enqueued, and each reports to its result lambda through an Oauth2
 * callback wrapper. The synchronous refresh builds the same refresh request but runs it on the
 * calling thread and returns the result directly.
 */
package api

import adapters.https.TokenService
import android.util.Log
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.IdPHint
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.internal.adapters.https.model.sts.Oauth2RevokeCallback
import com.zalririx.sdk.internal.adapters.https.model.sts.Oauth2TokenCallback
import com.zalririx.sdk.internal.adapters.https.model.sts.Oauth2TokenResponse
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAuthErrorRest
import javax.inject.Named
import oidc.session.Audience
import retrofit2.Retrofit

/**
 * Builds TokenApi from the Retrofit instance named zalririxSts.
 */
internal class ZalririxStsHttpAdapter(@Named("zalririxSts") zalririxSts: Retrofit) : TokenService {
  /**
   * This client is created once per adapter, and all four methods share it.
   */
  private val api: TokenService.TokenApi =
      zalririxSts.create(TokenService.TokenApi::class.java)

  override fun revokeToken(
      refreshToken: String,
      clientId: ClientId,
      result: (TokenService.RevokeResult) -> Unit
  ) {
    api.revokeRequest(clientId.value, refreshToken).enqueue(Oauth2RevokeCallback(result))
  }

  override fun refreshAccessToken(
      refreshToken: String,
      clientId: ClientId,
      result: (TokenService.TokenResult) -> Unit
  ) {
    // The grant type is the literal refresh_token, the OAuth 2 value for renewing access with a
    // refresh token.
    api.refreshTokenRequest("refresh_token", clientId.value, refreshToken).enqueue(Oauth2TokenCallback(result))
  }

  override fun exchangeSubjectToken(
      subjectToken: SubjectToken,
      audience: Audience,
      iDPHint: IdPHint,
      deviceId: String,
      clientId: ClientId,
      result: (TokenService.TokenResult) -> Unit
  ) {
    // Sends the password grant with a fixed client string and scope. The offline_access scope asks
    // the server to return a refresh token along with the access token.
    api.passwordTokenRequest(
            "password",
            "openid-connect-user-android",
            subjectToken.token,
            audience.value,
            "offline_access role:user",
            subjectToken.tokenType.rawValue,
            iDPHint.value,
            deviceId,
            clientId.value
        ).enqueue(Oauth2TokenCallback(result))
  }

  override fun refreshAccessTokenSync(
      refreshToken: String,
      clientId: ClientId
  ): TokenService.TokenResult {
        val call = api.refreshTokenRequest("refresh_token", clientId.value, refreshToken)
        // The execute call blocks the caller, so this method must not run on Android's main
        // thread.
        return try {
            Oauth2TokenResponse.responseToResult(call.execute())
        } catch (e: Throwable) {
            Log.e("ZalririxStsHttpAdapter", "error refreshing token: ${e.message}", e)
            TokenService.TokenResult.TokenFailure(
                OpenIdConnectAuthError.fromRest(
                    OpenIdConnectAuthErrorRest.of(e, -1)
                )
            )
        }
    }


    companion object

}
