/*
 * Adapts the nullable payment-profile HTTP callback to an ActivePaymentProfileDispatcher. A
 * present profile goes to onResult, and a null one is turned into a failure. Each failure is first
 * offered to ErrorDispatcher for auth handling and is otherwise split into not-found and unknown
 * errors.
 */
package api

import app.auth.ErrorDispatcher
import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.services.UserPayments
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallbackNullable

class PaymentProfileCallback(
    private val dispatcher: UserPayments.ActivePaymentProfileDispatcher
) : HttpCallbackNullable<PaymentProfile>() {

    override fun onSuccess(data: PaymentProfile?) {
        // A null profile is routed through onFailure with a 204 error, so it takes the same
        // dispatch path as any other error.
        data?.let {
            dispatcher.onResult(it)
        }
            ?: onFailure(ErrorResponseImpl(204, 204, "Empty PaymentProfile."))
    }

    override fun onFailure(errorResponse: ErrorResponseInternal) {
        // A true result means ErrorDispatcher has already handled the error, so returning here
        // avoids a second notification.
        if (ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) return
        when (errorResponse.kind) {
            ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> dispatcher.onNotFound()
            else -> dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
        }
    }
}
