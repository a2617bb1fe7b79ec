package app.auth

import com.zalririx.sdk.api.utils.Dispatcher
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import java.io.IOException

/**
 * Hands the common kinds of API failure to a dispatcher's matching callback. Each function
 * returns true when it did, so the caller handles only the call-specific errors.
 */
object ErrorDispatcher {

    @JvmStatic
    fun dispatchError(errorResponse: ErrorResponseInternal, dispatcher: Dispatcher.WithApiCall): Boolean =
        when (errorResponse.kind) {
            ErrorResponseInternal.Kind.NETWORK_ERROR -> {
                val cause = errorResponse.throwable
                dispatcher.onNetworkError(cause as? IOException ?: IOException(errorResponse.message, cause))
                true
            }
            ErrorResponseInternal.Kind.SERVER_ERROR -> {
                dispatcher.onServerError()
                true
            }
            else -> false
        }

    @JvmStatic
    fun dispatchAuthedError(errorResponse: ErrorResponseInternal, dispatcher: Dispatcher.WithAuthedApiCall): Boolean =
        if (errorResponse.kind == ErrorResponseInternal.Kind.AUTH_ERROR) {
            dispatcher.onAuthError()
            true
        } else {
            dispatchError(errorResponse, dispatcher)
        }
}
