package authorization

import android.content.Context
import com.zalririx.sdk.api.services.http.ZalririxApiRequestBuilder
import app.auth.AbstractTokenStorage
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters

/**
 * Holds the context, the SDK parameters and both token storages together (SdkModule's
 * authorizationHolder), the SDK's request builder (ZalririxSdk.requestBuilder). Nothing in the code reads
 * members from it, so it has none.
 */
internal class AuthorizationHolder(
    context: Context,
    private var sdkParameters: ZalririxSdkParameters,
    tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
    oidcTokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>
) : ZalririxApiRequestBuilder {
    /** ZalririxSdk's parameter updates. */
    fun updateSdkParameters(sdkParameters: ZalririxSdkParameters) {
        this.sdkParameters = sdkParameters
    }
}
