/*
 * Maps each failure callback of the get-user-details request to one AuthError. It logs first, then
 * passes the error to deliver.
 */
package userdetails

import app.auth.error.AuthError
import com.zalririx.sdk.api.services.User
import logging.Logger
import java.io.IOException

internal interface UserDetailsResultHandler : User.GetUserDetailsDispatcher {
    /**
     * The implementer supplies the destination. Each callback below calls it exactly once with a
     * fixed error.
     */
    fun deliver(error: AuthError)

    override fun onAuthError() {
        Logger.log("Getting user details failed: AuthError")
        deliver(AuthError.NotAuthenticatedError)
    }

    /**
     * Only IOException becomes NetworkError; other exceptions go to onUnknownError() as UnknownError.
     */
    override fun onNetworkError(e: IOException) {
        Logger.logException(e, "Getting user details failed")
        deliver(AuthError.NetworkError)
    }

    override fun onNotFound() {
        Logger.log("Getting user details failed: NotFound")
        deliver(AuthError.UserNotExistError)
    }

    override fun onServerError() {
        Logger.log("Getting user details failed: ServerError")
        deliver(AuthError.ServerError)
    }

    /**
     * The exception is logged with its stack trace; the caller gets only the generic UnknownError.
     */
    override fun onUnknownError(cause: Exception) {
        Logger.logException(cause, "Getting user details failed")
        deliver(AuthError.UnknownError)
    }
}
