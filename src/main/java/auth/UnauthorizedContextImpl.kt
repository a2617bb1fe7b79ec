/*
 * Entry point for signing in before any user token exists: each method hands the shared user API,
 * device id, token storage and log sink to one authentication flow. OpenID Connect goes straight
 * to the TokenValidator. The RmvSmart and CalsaRa methods only construct their authenticators, and
 * the CalsaRa one starts its requests in its constructor, so the result is not kept.
 */
package auth

import api.UserApi
import app.auth.AbstractTokenStorage
import app.auth4.TokenValidator
import app.logging.LogSink
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenValidationListener
import com.zalririx.sdk.api.services.authentication.RmvSmartAuthenticator
import com.zalririx.sdk.api.services.authentication.RmvSmartToken
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator
import com.zalririx.sdk.api.services.authentication.CalsaRaAuthenticator
import com.zalririx.sdk.api.services.authentication.CalsaRaToken
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext

internal class UnauthorizedContextImpl(
    private val anonymousHttpAdapter: UserApi,
    private val deviceId: String,
    private val tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
    private val openIdConnectAuthenticator: TokenValidator,
    private val logService: LogSink
) : UnauthorizedContext {

    override fun authenticateWithOpenIdConnect(
        subjectToken: SubjectToken,
        tokenValidationListener: TokenValidationListener
    ) {
        openIdConnectAuthenticator.validateToken(subjectToken, deviceId, tokenValidationListener)
    }

    override fun authenticateWithRmvSmart(rmvSmartToken: RmvSmartToken,
                                          language: Language,
                                          listener: RmvSmartAuthenticator.Listener) {
        RmvSmartAuthenticatorImpl(rmvSmartToken, language, listener, anonymousHttpAdapter, deviceId, tokenStorage, logService)
    }

    override fun authenticateWithCalsaRa(
        calsaRaToken: CalsaRaToken,
        language: Language,
        listener: CalsaRaAuthenticator.Listener
    ) {
        CalsaRaAuthenticatorImpl(calsaRaToken, language, listener, anonymousHttpAdapter, deviceId, tokenStorage, logService)
    }

    override fun getSmsAuthenticator(
        phoneNumber: SmsAuthenticator.PhoneNumber,
        language: Language,
        listener: SmsAuthenticator.Listener
    ): SmsAuthenticator {
        // Returned because the caller must later pass the typed code to sendAuthRequest;
        // createIfNeeded is true, so an unknown phone number gets a user created before the code
        // is requested again.
        return SmsAuthenticatorImpl(
            phoneNumber,
            listener,
            logService, anonymousHttpAdapter,
            deviceId,
            tokenStorage,
            true,
            language
        )
    }

}
