/*
 * Signs a user in with a CalsaRa token through two chained HTTP calls. Construction immediately
 * asks the user API to create a CalsaRa user. That call's success starts an authenticate call, and
 * its success stores the returned token with its expiry. Each step is reported to the supplied
 * listener, and the public state field moves from REQUESTING to SUCCESS or FAILURE. The two error
 * handlers turn the HTTP error kind and code into an AuthenticationError, and every branch ends
 * the flow with a single onFailure call and no retry.
 */
package auth

import api.UserApi
import app.auth.AbstractTokenStorage
import app.logging.LogSink
import app.logging.logDebug
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.CalsaRaAuthenticator
import com.zalririx.sdk.api.services.authentication.CalsaRaToken
import com.zalririx.sdk.internal.adapters.https.model.AuthResponse
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.domains.user.CalsaRaUserCreationDetails

internal class CalsaRaAuthenticatorImpl(
    calsaRaToken: CalsaRaToken,
    language: Language,
    private val listener: CalsaRaAuthenticator.Listener,
    private val anonymousHttpAdapter: UserApi,
    private val deviceId: String,
    private val tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
    private val logService: LogSink
) : CalsaRaAuthenticator {

    /**
     * Lifecycle of the single sign-in attempt this instance runs; it starts as REQUESTING and the
     * callbacks move it to SUCCESS or FAILURE.
     */
    enum class CalsaRaAuthState {
        REQUESTING, SUCCESS, FAILURE
    }

    var state: CalsaRaAuthState = CalsaRaAuthState.REQUESTING

    /**
     * The request starts as soon as the object is built, so callers need not keep a reference,
     * because the pending anonymous callbacks capture this instance. The listener hash code in the
     * log tells separate attempts apart.
     */
    init {
        logService.logDebug(logTag, "new CalsaRaAuthenticatorImpl() calsaRaAuthenticatorListeners=" + listener.hashCode())
        createUser(calsaRaToken, language)
    }


    /**
     * onRequesting is reported before the network call so the listener knows an attempt is in
     * flight; the draft carries the token and the language tag.
     */
    private fun createUser(calsaRaToken: CalsaRaToken, language: Language) {
        state = CalsaRaAuthState.REQUESTING
        listener.onRequesting(calsaRaToken)
        anonymousHttpAdapter.createCalsaRaUser(
            CalsaRaUserCreationDetails.Draft(calsaRaToken, language.languageTag),
            object : HttpCallback<CalsaRaUserCreationDetails>() {
                override fun onSuccess(response: CalsaRaUserCreationDetails) {
                    // Built from the token, e.g. token value "abc" gives "EXT:calsaRa-abc". It
                    // is sent to authenticate together with the user id from the creation
                    // response.
                    val externalUserId = "EXT:" + "calsaRa-" + calsaRaToken.value()
                    requestAccessToken(externalUserId, response.userId)
                }

                override fun onFailure(errorResponse: ErrorResponseInternal) {
                    handleUserCreationError(errorResponse)
                }
            })
    }

    /**
     * Maps failures of the authenticate call. AUTH_ERROR splits on one code into BlockedUser and
     * otherwise gives InvalidCredentials. WORKFLOW_ERROR maps two codes to InvalidCredentials and
     * the rest to ApiError with the server message. SERVER_ERROR and any other kind also become
     * ApiError.
     */
    private fun handleAccessTokenError(errorResponse: ErrorResponseInternal) {
        logService.logDebug(
            logTag,
            "CalsaRaAuthenticatorImpl.handleAccessTokenResponseError errorResponse.getKind()=" + errorResponse.getKind().name
        )
        // Set before notifying, so a listener that reads state inside onFailure already sees
        // FAILURE.
        state = CalsaRaAuthState.FAILURE
        when (errorResponse.getKind()) {
            ErrorResponseInternal.Kind.NETWORK_ERROR -> listener
                .onFailure(AuthenticationError.Connectivity)
            ErrorResponseInternal.Kind.AUTH_ERROR -> {
                if (errorResponse.getCode() == 67207173) {
                    listener.onFailure(AuthenticationError.BlockedUser)
                } else {
                    listener.onFailure(AuthenticationError.InvalidCredentials)
                }
            }
            ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> listener.onFailure(AuthenticationError.DoesNotExist)
            ErrorResponseInternal.Kind.WORKFLOW_ERROR -> when {
                errorResponse.getCode() == 17072129 -> listener
                    .onFailure(AuthenticationError.InvalidCredentials)
                errorResponse.getCode() == 17072130 -> listener
                    .onFailure(AuthenticationError.InvalidCredentials)
                else -> listener.onFailure(AuthenticationError.ApiError(errorResponse.getMessage()))
            }
            ErrorResponseInternal.Kind.SERVER_ERROR -> listener.onFailure(AuthenticationError.ApiError(errorResponse.getMessage()))
            else -> listener.onFailure(AuthenticationError.ApiError(errorResponse.getMessage()))
        }
    }

    /**
     * Second step, reached only from a successful user creation; the external id, the created user
     * id and this device's id are sent together.
     */
    private fun requestAccessToken(externalId: String, userId: String) {
        logService.logDebug(logTag, "CalsaRaAuthenticatorImpl.getAccessToken() ")
        anonymousHttpAdapter.authenticate(externalId, userId, deviceId, object : HttpCallback<AuthResponse>() {
            override fun onSuccess(response: AuthResponse) {
                logService.logDebug(logTag, "CalsaRaAuthenticatorImpl.getAccessToken() SUCCESS!")
                // The token is saved before state and listener are updated, so code running in
                // onSuccess can rely on the stored token.
                tokenStorage.saveToken(response.token, response.expiresAt)
                state = CalsaRaAuthState.SUCCESS
                listener.onSuccess()
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                handleAccessTokenError(errorResponse)
            }
        })
    }

    /**
     * Maps failures of the user-creation call. Unlike the access-token mapping, AUTH_ERROR and
     * NOT_FOUND_ERROR get no special case here and end as ApiError, while WORKFLOW_ERROR turns two
     * codes into InvalidCredentials.
     */
    private fun handleUserCreationError(errorResponse: ErrorResponseInternal) {
        logService.logDebug(
            logTag,
            "CalsaRaAuthenticatorImpl.handleCalsaRaUserCreationError errorResponse.getKind()=" + errorResponse.getKind().name
        )
        state = CalsaRaAuthState.FAILURE
        when (errorResponse.getKind()) {
            ErrorResponseInternal.Kind.NETWORK_ERROR -> listener
                .onFailure(AuthenticationError.Connectivity)
            ErrorResponseInternal.Kind.WORKFLOW_ERROR -> when {
                errorResponse.getCode() == 17072129 -> listener
                    .onFailure(AuthenticationError.InvalidCredentials)
                errorResponse.getCode() == 67240960 -> listener
                    .onFailure(AuthenticationError.InvalidCredentials)
                else -> listener.onFailure(AuthenticationError.ApiError(errorResponse.getMessage()))
            }
            ErrorResponseInternal.Kind.SERVER_ERROR -> listener.onFailure(AuthenticationError.ApiError(errorResponse.getMessage()))
            else -> listener.onFailure(AuthenticationError.ApiError(errorResponse.getMessage()))
        }
    }

    companion object {
        private val logTag = CalsaRaAuthenticatorImpl::class.java.simpleName
    }
}
