/*
 * Supplies a usable access token, throwing IOException when none exists, or forces an immediate
 * refresh.
 */
package oidc.session

import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import java.io.IOException

interface AccessTokenProvider {
    @Throws(IOException::class)
    fun getValidToken(): OpenIdConnectAccessToken

    fun forceRefreshNow()
}
