/*
 * Declares the token operations of an OpenID Connect client and the form-encoded Retrofit
 * endpoints behind them. Revoke, refresh and subject-token exchange report their outcome through a
 * callback that takes a sealed result. refreshAccessTokenSync returns its result directly instead.
 * Each result is either a failure carrying an OpenIdConnectAuthError or a success carrying the
 * access token or response body.
 */
package adapters.https

import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.IdPHint
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessTokenRest
import oidc.session.Audience
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TokenService {
    fun revokeToken(
        refreshToken: String,
        clientId: ClientId,
        revokeCallback: (RevokeResult) -> Unit
    )

    fun refreshAccessToken(
        refreshToken: String,
        clientId: ClientId,
        refreshAccessTokenCallback: (TokenResult) -> Unit
    )

    fun exchangeSubjectToken(
        subjectToken: SubjectToken,
        audience: Audience,
        idpHint: IdPHint,
        deviceId: String,
        clientId: ClientId,
        tokenExchangeCallback: (TokenResult) -> Unit
    )

    fun refreshAccessTokenSync(
        refreshToken: String,
        clientId: ClientId,
    ): TokenResult

    /**
     * Because it is sealed, a when over a TokenResult is exhaustive with just the TokenFailure and
     * TokenSuccess branches.
     */
    sealed class TokenResult {
        class TokenFailure(val error: OpenIdConnectAuthError) : TokenResult()
        class TokenSuccess(
            val accessToken: OpenIdConnectAccessToken
        ) :
            TokenResult()
    }

    sealed class RevokeResult {
        class RevokeFailure(val error: OpenIdConnectAuthError) : RevokeResult()
        /**
         * The response is private, so callers learn only that revocation succeeded and cannot read
         * the body.
         */
        class RevokeSuccess(private val response: ResponseBody) : RevokeResult()
    }

    /**
     * The refresh and password requests share the token path and are told apart by their
     * grant_type value and the fields sent.
     */
    interface TokenApi {
        @POST("revoke")
        @FormUrlEncoded
        fun revokeRequest(
            @Field("client_id") clientId: String,
            @Field("token") refreshToken: String
        ): Call<ResponseBody>

        @POST("token")
        @FormUrlEncoded
        fun refreshTokenRequest(
            @Field("grant_type") grandType: String,
            @Field("client_id") clientId: String,
            @Field("refresh_token") refreshToken: String
        ): Call<OpenIdConnectAccessTokenRest>

        /**
         * Its fields carry the audience, IdP hint, device id and client id that
         * exchangeSubjectToken takes, alongside username, password, scope and subject_token_type.
         */
        @POST("token")
        @FormUrlEncoded
        fun passwordTokenRequest(
            @Field("grant_type") grandType: String,
            @Field("username") username: String,
            @Field("password") password: String,
            @Field("audience") audience: String,
            @Field("scope") scope: String,
            @Field("subject_token_type") subjectTokenType: String,
            @Field("h_idp_hint") iDPHint: String,
            @Field("device_id") deviceId: String,
            @Field("client_id") clientId: String
        ): Call<OpenIdConnectAccessTokenRest>

    }
}
