/*
 * Maps the SDK's delete-payment-method failure callbacks onto a CompletableEmitter. Each callback
 * logs and then ends the Completable with an AuthError through fail. Beyond auth, network, server
 * and unknown failures, the delete can be refused while the user has an active tracker or while
 * unsettled transactions still use the method. Subclasses must complete the Completable on
 * success.
 */
package app.payment.callback

import com.zalririx.sdk.api.services.UserPayments

import app.auth.error.AuthError

import io.reactivex.CompletableEmitter

import logging.Logger

import java.io.IOException

abstract class DeletePaymentMethodEmitter(
    private val emitter: CompletableEmitter
) : UserPayments.DeletePaymentMethodDispatcher {

    fun fail(error: AuthError) {
        // The error is sent only while the subscriber is still attached.
        if (!emitter.isDisposed) {
            emitter.onError(error)
        }
    }

    override fun onAuthError() {
        Logger.warn("Delete payment method failed: AuthError")

        fail(AuthError.NotAuthenticatedError)
    }

    override fun onNetworkError(e: IOException) {
        Logger.error(e, "Delete payment method  failed: NetworkError")

        fail(AuthError.NetworkError)
    }

    override fun onNotFound() {
        // This case is logged at info level, unlike the other failures, but the caller still gets
        // PaymentMethodNotFoundError.
        Logger.info("Delete payment method failed: payment method not found")

        fail(AuthError.PaymentMethodNotFoundError)
    }

    override fun onServerError() {
        Logger.warn("Delete payment method failed: ServerError")

        fail(AuthError.ServerError)
    }

    override fun onUnknownError(cause: java.lang.Exception) {
        Logger.error(cause, "Delete payment method failed: UnknownError")

        fail(AuthError.UnknownError)
    }

    override fun onUserHasActiveTracker() {
        Logger.warn("Delete payment method failed: User has active tracker")

        fail(AuthError.UserHasActiveTrackerError)
    }

    override fun onUsedByUnsettledTransactions() {
        Logger.warn("Delete payment method failed: Used by unsettled transactions")

        fail(AuthError.PaymentMethodUsedByUnsettledTransactionsError)
    }
}
