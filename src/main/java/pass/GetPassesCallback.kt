/*
 * Turns the SDK's get-passes failure callbacks into errors on an RxJava Single of passes. Each
 * callback logs the failure and maps it to an AuthError. emitError skips the error once the
 * subscriber has disposed. Emitting the list of passes on success is left to the subclass, since
 * this class only handles failures.
 */
package pass

import app.auth.error.AuthError
import com.zalririx.sdk.api.domains.pass.Pass
import com.zalririx.sdk.api.services.User
import io.reactivex.SingleEmitter
import logging.Logger
import java.io.IOException

abstract class GetPassesCallback(private val emitter: SingleEmitter<List<Pass>>) : User.GetPassesDispatcher {
    fun emitError(error: AuthError) {
        if (!emitter.isDisposed)
            emitter.onError(error)
    }

    override fun onAuthError() {
        Logger.logError("Get pass failed: AuthError")
        emitError(AuthError.NotAuthenticatedError)
    }

    override fun onNetworkError(e: IOException) {
        Logger.logException(e, "Get pass failed: NetworkError")
        emitError(AuthError.NetworkError)
    }

    /**
     * NotFound is reported as UserNotExistError, the same as in the delete callback.
     */
    override fun onNotFound() {
        Logger.logError("Get pass failed: NotFound")
        emitError(AuthError.UserNotExistError)
    }

    override fun onServerError() {
        Logger.logError("Get pass failed: ServerError")
        emitError(AuthError.ServerError)
    }

    /**
     * Only the log keeps the cause, and subscribers see the generic UnknownError.
     */
    override fun onUnknownError(cause: Exception) {
        Logger.logException(cause, "Get pass failed: Unknown")
        emitError(AuthError.UnknownError)
    }
}
