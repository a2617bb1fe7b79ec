package userdetails

import app.auth.error.AuthError
import com.zalririx.sdk.api.services.User
import logging.Logger
import java.io.IOException

/**
 * Each failure callback logs, then maps to exactly one AuthError; implementers only supply
 * deliver.
 */
internal interface UserDetailsResultHandler : User.GetUserDetailsDispatcher {
    fun deliver(error: AuthError)

    override fun a() {
        Logger.log("Getting user details failed: AuthError")
        deliver(AuthError.NotAuthenticatedError)
    }

    /**
     * Only IOException becomes NetworkError; other exceptions go to e() as UnknownError.
     */
    override fun b(e: IOException) {
        Logger.logException(e, "Getting user details failed")
        deliver(AuthError.NetworkError)
    }

    override fun c() {
        Logger.log("Getting user details failed: NotFound")
        deliver(AuthError.UserNotExistError)
    }

    override fun d() {
        Logger.log("Getting user details failed: ServerError")
        deliver(AuthError.ServerError)
    }

    override fun e(cause: Exception) {
        Logger.logException(cause, "Getting user details failed")
        deliver(AuthError.UnknownError)
    }
}
