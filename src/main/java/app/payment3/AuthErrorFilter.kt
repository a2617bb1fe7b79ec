/*
 * Turns the two payment-method-missing auth errors into completion and passes every other
 * throwable on unchanged as an error.
 */
package app.payment3

import app.auth.error.AuthError
import io.reactivex.Completable

// These errors are ignored while removing payment methods.
object AuthErrorFilter : Function1<Throwable, Completable> {
    override fun invoke(it: Throwable): Completable = when (it) {
        AuthError.PaymentMethodNotFoundError -> Completable.complete()
        AuthError.NoPaymentMethodsError -> Completable.complete()
        else -> Completable.error(it)
    }
}
