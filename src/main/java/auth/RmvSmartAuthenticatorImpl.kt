/*
 * Signs a user in from an RmvSmart token in two chained HTTP calls, started from the constructor.
 * createRmvSmartUser runs first. Its success callback then calls authenticate, using a reference
 * built from the token and the returned user id. A successful authentication stores the token with
 * its expiry, sets state to SUCCESS and calls listener.onSuccess. A failure at either step sets
 * FAILURE and maps the error kind and code to an AuthenticationError through a handler for that
 * step. The listener gets onRequesting before the constructor returns.
 */
package auth

import api.UserApi
import app.auth.AbstractTokenStorage
import app.logging.LogSink
import app.logging.logDebug
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.RmvSmartAuthenticator
import com.zalririx.sdk.api.services.authentication.RmvSmartToken
import com.zalririx.sdk.internal.adapters.https.model.AuthResponse
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal.Kind.AUTH_ERROR
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal.Kind.NETWORK_ERROR
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal.Kind.NOT_FOUND_ERROR
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal.Kind.SERVER_ERROR
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal.Kind.WORKFLOW_ERROR
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.domains.user.RmvSmartUserCreationDetails

class RmvSmartAuthenticatorImpl(
  rmvSmartToken: RmvSmartToken,
  language: Language,
  private val listener: RmvSmartAuthenticator.Listener,
  anonymousHttpAdapter: UserApi,
  private val deviceId: String,
  private val tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
  private val logService: LogSink
) : RmvSmartAuthenticator {
  companion object {
    private val logTag = RmvSmartAuthenticatorImpl::class.java.simpleName
  }

  private val httpAdapter: UserApi
  /**
   * Starts as REQUESTING and changes only inside the HTTP callbacks; it is a public var, so
   * outside code can also overwrite it.
   */
  var state: AuthState

  enum class AuthState {
    REQUESTING,
    SUCCESS,
    FAILURE
  }

  /**
   * httpAdapter and state are assigned before requestUserCreation, which reads httpAdapter; the
   * request therefore goes out while the object is still being constructed.
   */
  init {
    logService.logDebug(logTag, "new RmvSmartAuthenticatorImpl() rmvSmartAuthenticatorListener=" + listener.hashCode())

    this.httpAdapter = anonymousHttpAdapter
    this.state = AuthState.REQUESTING
    requestUserCreation(rmvSmartToken, language)
  }

  private fun requestUserCreation(p: RmvSmartToken, language: Language) {
    state = AuthState.REQUESTING
    listener.onRequesting(p)

    httpAdapter.createRmvSmartUser(
      RmvSmartUserCreationDetails.Draft(p, language.languageTag),
      object : HttpCallback<RmvSmartUserCreationDetails>() {
        override fun onSuccess(userDetails: RmvSmartUserCreationDetails) {
          // For a token whose value is "abc", the external reference is "EXT:rmvSmart-abc"; the
          // user id from the creation response is the external id.
          fetchAccessToken("EXT:rmvSmart-" + p.value(), userDetails.userId)
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
          handleUserCreationError(errorResponse)
        }
      }
    )
  }

  private fun handleAccessTokenError(errorResponse: ErrorResponseInternal) {
    logService.logDebug(
      logTag,
      "RmvSmartAuthenticatorImpl.handleAccessTokenResponseError errorResponse.getKind()=" + errorResponse.getKind().name
    )

    state = AuthState.FAILURE

    // Unlike the user-creation step, this step also maps AUTH_ERROR and NOT_FOUND_ERROR to their
    // own errors; kinds not listed become ApiError carrying the response message.
    when (errorResponse.getKind()!!) {
      SERVER_ERROR -> listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
      NETWORK_ERROR -> listener.onFailure(AuthenticationError.Connectivity)
      WORKFLOW_ERROR -> {
        val errorCode = errorResponse.getCode()
        // Only these two workflow codes count as bad credentials; any other workflow code is
        // passed on as an ApiError with the message.
        if (errorCode == 0x1048001 || errorCode == 0x1048002) {
          listener.onFailure(AuthenticationError.InvalidCredentials)
        } else {
          listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
        }
      }

      // One specific code means BlockedUser; every other AUTH_ERROR code is reported as
      // InvalidCredentials.
      AUTH_ERROR -> if (errorResponse.getCode() == 0x4018005) {
        listener.onFailure(AuthenticationError.BlockedUser)
      } else {
        listener.onFailure(AuthenticationError.InvalidCredentials)
      }

      NOT_FOUND_ERROR -> listener.onFailure(AuthenticationError.DoesNotExist)
      else -> listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
    }
  }

  private fun fetchAccessToken(externalRef: String, externalId: String) {
    logService.logDebug(logTag, "RmvSmartAuthenticatorImpl.getAccessToken() ")
    httpAdapter.authenticate(externalRef, externalId, deviceId, object : HttpCallback<AuthResponse>() {
      override fun onSuccess(authResponse: AuthResponse) {
        logService.logDebug(logTag, "RmvSmartAuthenticatorImpl.getAccessToken() SUCCESS!")
        // The token is saved before state becomes SUCCESS and before onSuccess is called, so a
        // listener can read it from tokenStorage inside onSuccess.
        tokenStorage.saveToken(authResponse.token, authResponse.expiresAt)

        state = AuthState.SUCCESS
        listener.onSuccess()
      }

      override fun onFailure(errorResponse: ErrorResponseInternal) {
        handleAccessTokenError(errorResponse)
      }
    })
  }

  private fun handleUserCreationError(errorResponse: ErrorResponseInternal) {
    logService.logDebug(
      logTag,
      "RmvSmartAuthenticatorImpl.handleRmvSmartUserCreationError errorResponse.getKind()=" + errorResponse.getKind().name
    )

    state = AuthState.FAILURE

    // AUTH_ERROR and NOT_FOUND_ERROR have no branch here, so they become ApiError. The second
    // workflow code accepted below differs from the one accepted when fetching the token.
    when (errorResponse.getKind()!!) {
      SERVER_ERROR -> listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
      NETWORK_ERROR -> listener.onFailure(AuthenticationError.Connectivity)
      WORKFLOW_ERROR -> {
        val errorCode = errorResponse.getCode()
        if (errorCode == 0x1048001 || errorCode == 0x4020400) {
          listener.onFailure(AuthenticationError.InvalidCredentials)
        } else {
          listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
        }
      }

      else -> listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
    }
  }
}
