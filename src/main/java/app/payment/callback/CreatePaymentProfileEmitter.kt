/*
 * Turns the SDK's create-payment-profile failure callbacks into errors on a SingleEmitter of
 * PaymentProfile. Each callback logs and then passes an AuthError to fail. Subclasses must handle
 * the success path.
 */
package app.payment.callback

import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.services.UserPayments

import app.auth.error.AuthError

import io.reactivex.SingleEmitter

import logging.Logger

import java.io.IOException

abstract class CreatePaymentProfileEmitter(
    private val emitter: SingleEmitter<PaymentProfile>
) : UserPayments.CreatePaymentProfileDispatcher {

    fun fail(error: AuthError) {
        // Callbacks that arrive after unsubscription are dropped and do not error a disposed
        // emitter.
        if (!emitter.isDisposed) {
            emitter.onError(error)
        }
    }

    override fun onAlreadyExists() {
        Logger.warn("Create payment profile failed: AlreadyExists")

        // An existing profile gets its own AuthError and is not reported as a ServerError.
        fail(AuthError.PaymentProfileAlreadyExistsError)
    }

    override fun onAuthError() {
        Logger.warn("Create payment profile failed: AuthError")

        fail(AuthError.NotAuthenticatedError)
    }

    override fun onNetworkError(e: IOException) {
        Logger.error(e, "Create payment profile failed")

        fail(AuthError.NetworkError)
    }

    override fun onUnknownError(cause: java.lang.Exception) {
        Logger.error(cause, "Create payment profile failed")

        fail(AuthError.UnknownError)
    }

    override fun onServerError() {
        Logger.warn("Create payment profile failed: ServerError")

        fail(AuthError.ServerError)
    }
}
