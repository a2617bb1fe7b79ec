/*
 * Turns the SDK's create-pass failure callbacks into errors on an RxJava Completable. Each
 * callback logs the failure and then passes a matching AuthError to emitError. emitError forwards
 * the error only while the emitter is not disposed. This means a late callback after
 * unsubscription is dropped, not routed to RxJava's global error handler. The class is abstract,
 * so any dispatcher members not overridden here, such as completing the emitter, are left to the
 * concrete subclass.
 */
package pass

import app.auth.error.AuthError
import com.zalririx.sdk.api.services.User
import io.reactivex.CompletableEmitter
import logging.Logger
import java.io.IOException

abstract class CreatePassCallback(private val emitter: CompletableEmitter) : User.CreatePassDispatcher {
    /**
     * Public, so subclasses can report their own failures through the same disposed check.
     */
    fun emitError(error: AuthError) {
        if (!emitter.isDisposed)
            emitter.onError(error)
    }

    override fun onAuthError() {
        Logger.logError("Create pass failed: AuthError")
        emitError(AuthError.NotAuthenticatedError)
    }

    /**
     * The IOException is logged with its stack, but subscribers see only NetworkError.
     */
    override fun onNetworkError(e: IOException) {
        Logger.logException(e, "Create pass failed: NetworkError")
        emitError(AuthError.NetworkError)
    }

    /**
     * Create maps NotFound to UnknownErrorAlt4, while delete and get map it to UserNotExistError.
     */
    override fun onNotFound() {
        Logger.logError("Create pass failed: NotFound")
        emitError(AuthError.UnknownErrorAlt4)
    }
    override fun onAlreadyExists() {
        // Logged at info level, but the Completable still fails with UnknownErrorAlt5.
        Logger.logInfo("Pass does already exists")
        emitError(AuthError.UnknownErrorAlt5)
    }
    override fun onPassActiveOnAnotherDevice() {
        Logger.logError("Create pass failed: PassActiveOnAnotherDevice")
        emitError(AuthError.PassActiveOnAnotherDeviceError)
    }

    override fun onPassCannotBeCreated() {
        Logger.logError("Create pass failed: PassCannotBeCreated")
        emitError(AuthError.UnknownErrorAlt3)
    }

    override fun onPersonalDataNotMatchingCardData() {
        Logger.logError("Create pass failed: PersonalDataNotMatchingCardData")
        emitError(AuthError.PassPersonalDataMismatchError)
    }

    override fun onServerError() {
        Logger.logError("Create pass failed: ServerError")
        emitError(AuthError.ServerError)
    }

    /**
     * The cause goes only to the log, and subscribers get the generic UnknownError.
     */
    override fun onUnknownError(cause: Exception) {
        Logger.logException(cause, "Create pass failed: Unknown")
        emitError(AuthError.UnknownError)
    }

    override fun onZoneNotFound() {
        Logger.logError("Create pass failed: ZoneNotFound")
        emitError(AuthError.PassZoneNotFoundError)
    }
}
