package userdetails

import app.auth.error.AuthError
import com.zalririx.sdk.api.services.User
import logging.Logger
import java.io.IOException

/**
 * Same mapping as the get-details handler, plus onFirstOrLastNameMissing(), which reports NameMissingError.
 */
internal interface SetUserDetailsResultHandler : User.SetUserDetailsDispatcher {
    fun deliver(error: AuthError)

    override fun onAuthError() {
        Logger.log("Set user details failed: AuthError")
        deliver(AuthError.NotAuthenticatedError)
    }

    override fun onFirstOrLastNameMissing() {
        Logger.log("Set user details failed")
        deliver(AuthError.NameMissingError)
    }

    /**
     * IOException maps to NetworkError; any other exception reaches onUnknownError() as UnknownError, with its
     * stack trace logged.
     */
    override fun onNetworkError(e: IOException) {
        Logger.logException(e, "Set user details failed")
        deliver(AuthError.NetworkError)
    }

    override fun onNotFound() {
        Logger.log("Set user details failed: NotFound")
        deliver(AuthError.UserNotExistError)
    }

    override fun onServerError() {
        Logger.log("Set user details failed: ServerError")
        deliver(AuthError.ServerError)
    }

    override fun onUnknownError(cause: Exception) {
        Logger.logException(cause, "Set user details failed")
        deliver(AuthError.UnknownError)
    }
}
