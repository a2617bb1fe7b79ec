/*
 * Bridges the SDK's get-payment-profile callbacks to a SingleEmitter of OptionalNorleTiaProfile.
 * Both outcomes that carry a value go through the abstract emitResult, so subclasses decide how to
 * deliver them. Auth, network, server and unknown failures are logged and end the Single through
 * fail.
 */
package app.payment.callback

import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.services.UserPayments

import app.auth.error.AuthError

import app.payment3.OptionalNorleTiaProfile

import io.reactivex.SingleEmitter

import logging.Logger

import java.io.IOException

/**
 * Wraps the profile in OptionalNorleTiaProfile so a missing profile is a value, not an
 * error.
 */
abstract class GetPaymentProfileEmitter(
    private val emitter: SingleEmitter<OptionalNorleTiaProfile>
) : UserPayments.GetPaymentProfileDispatcher {

    fun fail(error: AuthError) {
        if (!emitter.isDisposed) {
            emitter.onError(error)
        }
    }

    override fun onResult(t: PaymentProfile) {
        emitResult(OptionalNorleTiaProfile(t))
    }

    override fun onNotFound() {
        Logger.warn("Getting payment profile failed: NotFound")

        // NotFound is logged as a warning but delivered as a result with a null profile, so
        // subscribers see success with no profile rather than an error.
        emitResult(OptionalNorleTiaProfile(null))
    }

    override fun onAuthError() {
        Logger.warn("Getting payment profile failed: AuthError")

        fail(AuthError.NotAuthenticatedError)
    }

    override fun onNetworkError(e: IOException) {
        Logger.error(e, "Getting payment profile failed")

        fail(AuthError.NetworkError)
    }

    override fun onUnknownError(cause: Exception) {
        Logger.error(cause, "Getting payment profile failed")

        fail(AuthError.UnknownError)
    }

    override fun onServerError() {
        Logger.warn("Getting payment profile failed: ServerError")

        fail(AuthError.ServerError)
    }

    /**
     * Called for both found and not-found outcomes; nothing here calls onSuccess, so
     * implementations must deliver the value to the emitter themselves.
     */
    abstract fun emitResult(result: OptionalNorleTiaProfile)
}
