package callback

import app.auth.error.AuthError
import com.zalririx.sdk.api.utils.DispatcherWithAuthedApiCall
import io.reactivex.CompletableEmitter
import logging.Logger
import java.io.IOException

/**
 * An SDK dispatcher of an authenticated call that fails the given Completable with the AuthError
 * of each failure, as the pass callbacks do; subclasses complete it in onResult.
 */
abstract class CompletableCallback<T>(private val emitter: CompletableEmitter) : DispatcherWithAuthedApiCall<T> {

    private fun emitError(error: AuthError) {
        if (!emitter.isDisposed)
            emitter.onError(error)
    }

    override fun onAuthError() {
        Logger.logError("Call failed: AuthError")
        emitError(AuthError.NotAuthenticatedError)
    }

    override fun onNetworkError(exception: IOException) {
        Logger.logException(exception, "Call failed: NetworkError")
        emitError(AuthError.NetworkError)
    }

    override fun onServerError() {
        Logger.logError("Call failed: ServerError")
        emitError(AuthError.ServerError)
    }

    override fun onUnknownError(exception: Exception) {
        Logger.logException(exception, "Call failed: Unknown")
        emitError(AuthError.UnknownError)
    }
}
