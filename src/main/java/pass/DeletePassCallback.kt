/*
 * Turns the SDK's delete-pass failure callbacks into errors on an RxJava Completable. Each
 * callback logs the failure and maps it to an AuthError. emitError drops the error if the
 * subscriber has already disposed. Any dispatcher members not overridden here, such as signalling
 * completion, are left to the abstract class's subclass.
 */
package pass

import app.auth.error.AuthError
import com.zalririx.sdk.api.services.User
import io.reactivex.CompletableEmitter
import logging.Logger
import java.io.IOException

abstract class DeletePassCallback(private val emitter: CompletableEmitter) : User.DeletePassDispatcher {
    fun emitError(error: AuthError) {
        if (!emitter.isDisposed)
            emitter.onError(error)
    }

    override fun onAuthError() {
        Logger.logError("Delete pass failed: AuthError")
        emitError(AuthError.NotAuthenticatedError)
    }

    override fun onNetworkError(e: IOException) {
        Logger.logException(e, "Delete pass failed: NetworkError")
        emitError(AuthError.NetworkError)
    }

    /**
     * Here NotFound means the user does not exist, not that a pass is missing.
     */
    override fun onNotFound() {
        Logger.logError("Delete pass failed: NotFound")
        emitError(AuthError.UserNotExistError)
    }

    override fun onServerError() {
        Logger.logError("Delete pass failed: ServerError")
        emitError(AuthError.ServerError)
    }

    /**
     * The exception is logged with its stack, but only the generic UnknownError reaches
     * subscribers.
     */
    override fun onUnknownError(cause: Exception) {
        Logger.logException(cause, "Delete pass failed: Unknown")
        emitError(AuthError.UnknownError)
    }
}
