/*
 * Adapts the payment SDK's create-payment-method failure callbacks to an RxJava SingleEmitter.
 * Each failure callback logs its cause and passes a matching AuthError to fail, which ends the
 * Single with that error. No success callback is handled here, so subclasses must emit the created
 * PaymentMethod.
 */
package app.payment.callback

import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.services.UserPayments

import app.auth.error.AuthError

import io.reactivex.SingleEmitter

import logging.Logger

import java.io.IOException

abstract class CreatePaymentMethodEmitter(
    private val emitter: SingleEmitter<PaymentMethod>
) : UserPayments.CreatePaymentMethodDispatcher {

    fun fail(error: AuthError) {
        // Once the subscriber has disposed, a late callback does nothing instead of calling
        // onError on an emitter whose Single is already finished.
        if (!emitter.isDisposed) {
            emitter.onError(error)
        }
    }

    override fun onNotFound() {
        Logger.warn("Create payment method failed: NotFound")

        fail(AuthError.PaymentMethodNotFoundError)
    }

    override fun onAuthError() {
        Logger.warn("Create payment method failed: AuthError")

        fail(AuthError.NotAuthenticatedError)
    }

    override fun onNetworkError(e: IOException) {
        Logger.error(e, "Create payment method failed")

        fail(AuthError.NetworkError)
    }

    override fun onUnknownError(cause: java.lang.Exception) {
        Logger.error(cause, "Create payment method failed")

        fail(AuthError.UnknownError)
    }

    override fun onServerError() {
        Logger.warn("Create payment method failed: ServerError")

        fail(AuthError.ServerError)
    }

    override fun onPaymentMethodRejected() {
        Logger.warn("Create payment method failed: PaymentMethodRejected")

        fail(AuthError.PaymentMethodRejectedError)
    }
}
