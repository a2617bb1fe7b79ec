/*
 * Moves a stored user authorization token over to OpenID Connect by exchanging it at the STS for
 * an access token, and later removes the old token. prepareTokenToOpenIDConnectMigration loads the
 * old token and wraps it as a subject token. It persists the access token from a successful
 * exchange to the OIDC storage; failures are only logged. clearOldTokenFollowingMigration deletes
 * the old token only when one is stored and the current session is an OpenID Connect session.
 */
package oidc.session

import android.util.Log
import app.auth.AbstractTokenStorage
import app.auth.DeviceIdStore
import app.auth.OidcTokenStorage
import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.IdPHint
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport
import com.zalririx.sdk.api.oidc.OpenIdConnectSession
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import api.ZalririxStsHttpAdapter
import retrofit2.Retrofit
import adapters.https.TokenService
import adapters.https.TokenService.TokenResult
import java.net.URL

internal class OidcMigrationSupport(
    private val sdkParameters: ZalririxSdkParameters,
    private val uatTokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
    private val oidcTokenStorage: OidcTokenStorage,
    private val deviceIdRepository: DeviceIdStore,
    private val stsRetrofit: Retrofit,
    private val session: Session,
) : OpenIDConnectMigrationSupport {
    companion object {
        val tag = OpenIDConnectMigrationSupport::class.java.simpleName
    }

    override fun prepareTokenToOpenIDConnectMigration(
        clientId: ClientId,
        endpointUrlOverride: URL?,
    ) {
        // Rebuild the STS Retrofit with the same configuration,
        // only pointing it at another base URL.
        val override = endpointUrlOverride?.let {
            // newBuilder copies this Retrofit's configuration, so only the base URL differs; a
            // null override leaves stsRetrofit in use.
            stsRetrofit.newBuilder()
                .baseUrl(it)
                .build()
        }

        val zalririxStsHttpAdapter: TokenService =
            ZalririxStsHttpAdapter(override ?: stsRetrofit)
        // Nothing is exchanged when no old token is stored or its value is null.
        uatTokenStorage.loadToken()
            ?.let {
                it.value()?.let { st ->
                    val subjectToken = SubjectToken(
                        st,
                        SubjectToken.Type.ACCESS_TOKEN,
                        idPHint = IdPHint("zalririx"),
                    )
                    // The exchange reports through the callback, so the result may arrive after
                    // this method returns. Because let is inline, a null device id makes the elvis
                    // return leave the whole method before any request. The audience is the app
                    // domain appended to a fixed prefix.
                    zalririxStsHttpAdapter.exchangeSubjectToken(
                        subjectToken,
                        Audience("https://aud.transit.example/${sdkParameters.appDomain.value}"),
                        subjectToken.idPHint,
                        deviceIdRepository.id ?: return,
                        clientId,
                    ) { result ->
                        when (result) {
                            is TokenResult.TokenSuccess -> {
                                Log.d(tag, "validateToken success")
                                // Only a successful exchange writes to the OIDC storage; after a
                                // failure the old token is still stored.
                                oidcTokenStorage.persistToken(result.accessToken)
                            }

                            is TokenResult.TokenFailure -> Log.w(
                                tag,
                                "validateToken failure: ${result.error.description}",
                            )
                        }
                    }
                }
            }
    }

    /**
     * Both checks run before anything is deleted, so a failure result means the old token is still
     * stored.
     */
    override fun clearOldTokenFollowingMigration(): Result<Boolean> {
        if (uatTokenStorage.loadToken() == null) {
            return Result.failure(OpenIDConnectMigrationSupport.ClearTokenError.MissingOldToken)
        }
        if (session !is OpenIdConnectSession) {
            return Result.failure(OpenIDConnectMigrationSupport.ClearTokenError.MissingOIDCSession)
        }
        uatTokenStorage.clearStoredToken(callHostApp = false)
        return Result.success(true)
    }
}
