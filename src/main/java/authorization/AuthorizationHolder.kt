package authorization

import android.content.Context
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import okhttp3.Interceptor
import okhttp3.Response
import com.zalririx.sdk.api.services.http.ZalririxApiRequestBuilder
import app.auth.AbstractTokenStorage
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters

/**
 * Holds the context, the SDK parameters and both token storages together (SdkModule's
 * authorizationHolder), the SDK's request builder (ZalririxSdk.requestBuilder). Nothing in the code reads
 * members from it other than the interceptor the app's tracking backend client adds.
 */
internal class AuthorizationHolder(
    context: Context,
    private var sdkParameters: ZalririxSdkParameters,
    private val tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
    private val oidcTokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>
) : ZalririxApiRequestBuilder {
    /** Adds the stored access token (OpenID Connect, else the SMS sign-in's) when a user is signed in. */
    override fun intercept(chain: Interceptor.Chain): Response {
        val token: ZalririxAuthorizationToken? = oidcTokenStorage.loadToken() ?: tokenStorage.loadToken()
        val request = chain.request()
        return chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", token.value()).build())
    }

    /** ZalririxSdk's parameter updates. */
    fun updateSdkParameters(sdkParameters: ZalririxSdkParameters) {
        this.sdkParameters = sdkParameters
    }
}
