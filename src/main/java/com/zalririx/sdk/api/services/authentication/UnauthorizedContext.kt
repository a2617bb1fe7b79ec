/*
 * The sign-in entry points available before a user is authorized, one for each route: OpenID
 * Connect subject token, RmvSmart token, CalsaRa token and SMS. The first three return nothing and
 * report only through the listener passed in. getSmsAuthenticator returns an SmsAuthenticator for
 * the caller to drive.
 */
package com.zalririx.sdk.api.services.authentication

import api.UserApi
import app.auth.AbstractTokenStorage
import app.auth4.TokenValidator
import app.logging.LogSink
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenValidationListener
import com.zalririx.sdk.api.services.authentication.CalsaRaAuthenticator
import com.zalririx.sdk.api.services.authentication.CalsaRaToken
import com.zalririx.sdk.api.services.authentication.RmvSmartAuthenticator
import com.zalririx.sdk.api.services.authentication.RmvSmartToken
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator

interface UnauthorizedContext {
    /**
     * This is the only route that takes no Language argument.
     */
    fun authenticateWithOpenIdConnect(subjectToken: SubjectToken, tokenValidationListener: TokenValidationListener)
    fun authenticateWithRmvSmart(rmvSmartToken: RmvSmartToken, language: Language, listener: RmvSmartAuthenticator.Listener)
    fun authenticateWithCalsaRa(calsaRaToken: CalsaRaToken, language: Language, listener: CalsaRaAuthenticator.Listener)
    fun getSmsAuthenticator(phoneNumber: SmsAuthenticator.PhoneNumber, language: Language, listener: SmsAuthenticator.Listener): SmsAuthenticator
}
