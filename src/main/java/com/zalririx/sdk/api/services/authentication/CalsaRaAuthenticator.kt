package com.zalririx.sdk.api.services.authentication

import api.UserApi
import app.auth.AbstractTokenStorage
import app.logging.LogSink
import app.logging.logDebug
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.CalsaRaToken
import com.zalririx.sdk.internal.adapters.https.model.AuthResponse
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.domains.user.CalsaRaUserCreationDetails

interface CalsaRaAuthenticator {
    fun onSuccess(response: AuthResponse)
    fun onFailure(errorResponse: ErrorResponseInternal)
    // nested Listener: []
}
