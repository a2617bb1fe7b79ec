package userdetails

import app.auth.error.AuthError
import com.zalririx.sdk.api.services.User
import logging.Logger
import java.io.IOException

/**
 * Same mapping as the get-details handler, plus b(), which reports NameMissingError.
 */
internal interface SetUserDetailsResultHandler : User.SetUserDetailsDispatcher {
    fun deliver(error: AuthError)

    override fun a() {
        Logger.log("Set user details failed: AuthError")
        deliver(AuthError.NotAuthenticatedError)
    }

    override fun b() {
        Logger.log("Set user details failed")
        deliver(AuthError.NameMissingError)
    }

    /**
     * IOException maps to NetworkError; any other exception reaches f() as UnknownError, with its
     * stack trace logged.
     */
    override fun c(e: IOException) {
        Logger.logException(e, "Set user details failed")
        deliver(AuthError.NetworkError)
    }

    override fun d() {
        Logger.log("Set user details failed: NotFound")
        deliver(AuthError.UserNotExistError)
    }

    override fun e() {
        Logger.log("Set user details failed: ServerError")
        deliver(AuthError.ServerError)
    }

    override fun f(cause: Exception) {
        Logger.logException(cause, "Set user details failed")
        deliver(AuthError.UnknownError)
    }
}
