/*
 * Drives an SMS one-time-code sign-in. The internal constructor requests a code for the phone
 * number at once. If the user is unknown and creation is allowed, it creates the user and requests
 * the code once more. A successful request stores the OTPResponse and reports AWAITING_CODE. The
 * caller then passes the typed code to sendAuthRequest, which fills the code into the response's
 * token template, authenticates and saves the returned token; error handlers map HTTP error kinds
 * and codes to AuthenticationError values, and a wrong code re-prompts a limited number of times.
 */
package auth

import api.UserApi
import app.auth.AbstractTokenStorage
import app.logging.LogSink
import app.logging.logDebug
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator.Listener
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator.PhoneNumber
import com.zalririx.sdk.internal.adapters.https.model.AuthResponse
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.OTPResponse
import com.zalririx.sdk.internal.domains.user.UserDetailsImpl

internal class SmsAuthenticatorImpl : SmsAuthenticator {

    /**
     * REQUESTING until a code is sent, AWAITING_CODE while the user types, VALIDATING_CODE during
     * authenticate, then SUCCESS or FAILURE.
     */
    enum class SmsAuthState {
        REQUESTING, AWAITING_CODE, VALIDATING_CODE, SUCCESS, FAILURE
    }

    private val phoneNumber: PhoneNumber
    private val listener: Listener

    private val logService: LogSink
    private val anonymousHttpAdapter: UserApi
    private val deviceId: String
    private val tokenStorage: AbstractTokenStorage<UserAuthorizationToken>

    /**
     * Defaults to English; the internal constructor overwrites it with the caller's language,
     * which is sent when a user is created.
     */
    private var language = Language.of("en")
    /**
     * Token template from the last successful code request; null until then and cleared after a
     * successful sign-in, and sendAuthRequest fails with InvalidCredentials while it is null.
     */
    private var otpResponse: OTPResponse? = null
    /**
     * Counts wrong codes across retries and is never reset in this class.
     */
    private var failedAttempts = 0
    private var registered = false
    private var state: SmsAuthState


    /**
     * Starts in REQUESTING and sends the code request during construction. language is assigned
     * first because a user creation triggered by that request reads it.
     */
    internal constructor(
        phoneNumber: PhoneNumber,
        listener: Listener,
        logService: LogSink,
        anonymousHttpAdapter: UserApi,
        deviceId: String,
        tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
        createIfNeeded: Boolean,
        language: Language
    ) : this(phoneNumber, listener, tokenStorage, logService, anonymousHttpAdapter, deviceId, SmsAuthState.REQUESTING) {
        this.language = language
        sendRegistrationRequest(createIfNeeded)
    }

    /**
     * Only stores its arguments and sends nothing, so the caller chooses the starting state.
     */
    constructor(
        phoneNumber: PhoneNumber,
        listener: Listener,
        tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
        logService: LogSink,
        anonymousHttpAdapter: UserApi,
        deviceId: String,
        initialSmsAuthenticationState: SmsAuthState
    ) {
        this.phoneNumber = phoneNumber
        this.listener = listener
        this.logService = logService
        logService.logDebug(logTag, "SmsAuthenticatorImpl() listener=" + listener.hashCode())
        this.anonymousHttpAdapter = anonymousHttpAdapter
        this.deviceId = deviceId
        this.tokenStorage = tokenStorage
        this.state = initialSmsAuthenticationState
    }


    /**
     * Maps a failed code request. NOT_FOUND_ERROR with createIfNeeded creates the user and then
     * calls sendRegistrationRequest(false), so a second NOT_FOUND ends in DoesNotExist instead of
     * looping. One workflow code gives InvalidPhoneNumber, and one code under any remaining kind
     * gives TooManyRequests.
     */
    private fun <T : Listener> handleRegistrationError(
        errorResponse: ErrorResponseInternal,
        createIfNeeded: Boolean,
        listener: T
    ) {
        logService.logDebug(logTag, "sendRegistrationRequest() errorResponse.getKind()=" + errorResponse.getKind().name)
        state = SmsAuthState.FAILURE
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
            ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> if (createIfNeeded) {
                // Unknown user: create it, then request the code again without creating
                anonymousHttpAdapter.createUser(
                    UserDetailsImpl.Draft(phoneNumber.value(), language.languageTag),
                    object : HttpCallback<UserDetailsImpl>() {
                        override fun onSuccess(response: UserDetailsImpl) {
                            sendRegistrationRequest(false)
                        }

                        // NETWORK_ERROR gives Connectivity and UNKNOWN_ERROR gives ApiError; under
                        // any other kind one code gives NoNewUsers and the rest give ApiError.
                        override fun onFailure(errorResponse: ErrorResponseInternal) {
                            val kind = errorResponse.getKind()
                            val code = errorResponse.getCode()
                            when (kind) {
                                ErrorResponseInternal.Kind.NETWORK_ERROR -> listener
                                    .onFailure(AuthenticationError.Connectivity)
                                ErrorResponseInternal.Kind.UNKNOWN_ERROR -> listener
                                    .onFailure(AuthenticationError.ApiError(errorResponse.getMessage()))
                                else -> when {
                                    code == 117538817 -> listener
                                        .onFailure(AuthenticationError.NoNewUsers)
                                    else -> listener.onFailure(
                                        AuthenticationError.ApiError(errorResponse.getMessage())
                                    )
                                }
                            }
                        }
                    }
                )
            } else {
                listener.onFailure(AuthenticationError.DoesNotExist)
            }
            ErrorResponseInternal.Kind.WORKFLOW_ERROR -> if (errorResponse.getCode() == 67241218) {
                listener.onFailure(AuthenticationError.InvalidPhoneNumber)
            } else {
                listener.onFailure(AuthenticationError.ApiError(errorResponse.getMessage()))
            }
            else -> if (errorResponse.getCode() == 196865) {
                listener.onFailure(AuthenticationError.TooManyRequests)
            } else {
                listener.onFailure(AuthenticationError.ApiError(errorResponse.getMessage()))
            }
        }
    }

    /**
     * createIfNeeded is only passed through to the error handler; the listener hears onRequesting
     * on each call, including the repeat after user creation.
     */
    private fun sendRegistrationRequest(createIfNeeded: Boolean) {
        logService.logDebug(logTag, "sendRegistrationRequest() onRequesting")
        listener.onRequesting(phoneNumber)
        anonymousHttpAdapter.requestOtp(phoneNumber.value(), deviceId, object : HttpCallback<OTPResponse>() {
            override fun onSuccess(response: OTPResponse) {
                logService.logDebug(logTag, "sendRegistrationRequest() onSuccess")
                // Stored before the listener is told, so a code entered from inside onAwaitingCode
                // already finds the template.
                otpResponse = response
                state = SmsAuthState.AWAITING_CODE
                listener.onAwaitingCode(registered)
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                val errorMessage = errorResponse.getMessage()
                logService.logDebug(logTag, "sendRegistrationRequest() onFailure: $errorMessage")
                handleRegistrationError(errorResponse, createIfNeeded, listener)
            }
        })
    }

    /**
     * Maps a failed authenticate call. An AUTH_ERROR other than the blocked code compares the
     * count before incrementing it. Failures seen at counts 0, 1 and 2 return to AWAITING_CODE
     * with onAwaitingCode(true), and the fourth failure, at count 3, gives InvalidCredentials.
     */
    fun <T : Listener> handleValidationError(errorResponse: ErrorResponseInternal, listener: T) {
        state = SmsAuthState.FAILURE
        when (errorResponse.getKind()) {
            ErrorResponseInternal.Kind.NETWORK_ERROR -> listener.onFailure(AuthenticationError.Connectivity)
            ErrorResponseInternal.Kind.AUTH_ERROR -> {
                if (errorResponse.getCode() == 67207173) {
                    listener.onFailure(AuthenticationError.BlockedUser)
                } else if (failedAttempts++ < 3) {
                    // Let the user enter the code again
                    state = SmsAuthState.AWAITING_CODE
                    listener.onAwaitingCode(true)
                } else {
                    listener.onFailure(AuthenticationError.InvalidCredentials)
                }
            }
            ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> listener.onFailure(AuthenticationError.DoesNotExist)
            ErrorResponseInternal.Kind.WORKFLOW_ERROR -> when (errorResponse.getCode()) {
                17072129, 17072130 -> listener
                    .onFailure(AuthenticationError.InvalidCredentials)
                else -> listener.onFailure(AuthenticationError.ApiError(errorResponse.getMessage()))
            }
            else -> listener.onFailure(AuthenticationError.ApiError(errorResponse.getMessage()))
        }
    }

    /**
     * Both arguments must be non-null; the !! operators throw NullPointerException before any
     * request is sent.
     */
    fun verifyCode(token: String?, phone: String?) {
        anonymousHttpAdapter.authenticate(token!!, phone!!, deviceId, object : HttpCallback<AuthResponse>() {
            override fun onSuccess(response: AuthResponse) {
                tokenStorage.saveToken(response.token, response.expiresAt)
                state = SmsAuthState.SUCCESS
                // Clearing the template makes a later sendAuthRequest fail with InvalidCredentials
                // until a new code is requested.
                otpResponse = null
                listener.onSuccess()
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                handleValidationError(errorResponse, listener)
            }
        })
    }

    override fun sendAuthRequest(smsCode: SmsAuthenticator.SmsCode) {
        val response = otpResponse
        if (response != null) {
            // Each underscore receives the full code, so the template "A_" with code "1234" gives
            // "A1234", and a template without an underscore is sent unchanged.
            val tokenTemplate = response.tokenTemplate
            // Put the entered code in place of the template's "_" placeholders
            val otpToken = Regex("_").replace(tokenTemplate, smsCode.value())
            state = SmsAuthState.VALIDATING_CODE
            verifyCode(otpToken, phoneNumber.value())
            listener.onValidatingCode(smsCode)
        } else {
            listener.onFailure(AuthenticationError.InvalidCredentials)
        }
    }

    companion object {
        private val logTag = SmsAuthenticatorImpl::class.java.simpleName
    }
}
