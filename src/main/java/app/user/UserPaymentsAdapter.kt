package app.user

import api.PaymentProfileApi
import api.PaymentProfileCallback
import app.auth.ErrorDispatcher
import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodsOrdering
import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileId
import com.zalririx.sdk.api.services.UserPayments
import com.zalririx.sdk.api.services.UserPayments.ActivePaymentProfileDispatcher
import com.zalririx.sdk.api.services.UserPayments.CreatePaymentMethodDispatcher
import com.zalririx.sdk.api.services.UserPayments.CreatePaymentProfileDispatcher
import com.zalririx.sdk.api.services.UserPayments.DeletePaymentMethodDispatcher
import com.zalririx.sdk.api.services.UserPayments.GetPaymentProfileDispatcher
import com.zalririx.sdk.api.services.UserPayments.GetPaymentProfilesDispatcher
import com.zalririx.sdk.api.services.UserPayments.OrderPaymentMethodDispatcher
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.HttpCallbackNullable
import okhttp3.ResponseBody

/**
 * Adapts PaymentProfileApi's HTTP callbacks to the UserPayments dispatchers. Every request
 * forwards a success result unchanged. Each failure is sent either to the shared ErrorDispatcher
 * or to one per-method callback.
 */
class UserPaymentsAdapter(private val userHttpAdapter: PaymentProfileApi) : UserPayments {

    /**
     * Create a payment method.
     *
     * @param paymentProfileId the payment profile id
     * @param paymentMethodDraft the payment method draft
     * @param dispatcher dispatcher for create payment method
     */
    override fun createPaymentMethod(
        paymentProfileId: PaymentProfileId,
        paymentMethodDraft: PaymentMethodDraft,
        dispatcher: CreatePaymentMethodDispatcher
    ) {
        userHttpAdapter.addPaymentMethod(paymentProfileId, paymentMethodDraft, object : HttpCallback<PaymentMethod>() {
                override fun onSuccess(response: PaymentMethod) {
                    dispatcher.onResult(response)
                }

                override fun onFailure(errorResponse: ErrorResponseInternal) {
                    // dispatchError gets the first chance at every failure. The method-specific
                    // branches below run only when it returns false, so each failure reaches
                    // exactly one dispatcher callback.
                    if (!ErrorDispatcher.dispatchError(errorResponse, dispatcher)) {
                        if (errorResponse.kind === ErrorResponseInternal.Kind.NOT_FOUND_ERROR) {
                            dispatcher.onNotFound()
                        } else if (errorResponse.code == 67240704) {
                            dispatcher.onPaymentMethodRejected()
                        } else {
                            // The server message and the underlying throwable are wrapped
                            // together, so the cause stays attached to the reported exception.
                            dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
                        }
                    }
                }
            },)
    }

    /**
     * Create a payment profile.
     *
     * @param dispatcher dispatcher for create payment profile with PaymentProfile response
     */
    override fun createPaymentProfile(dispatcher: CreatePaymentProfileDispatcher) {
        userHttpAdapter.createProfile(object : HttpCallback<PaymentProfile>() {
                override fun onSuccess(response: PaymentProfile) {
                    dispatcher.onResult(response)
                }

                override fun onFailure(errorResponse: ErrorResponseInternal) {
                    if (!ErrorDispatcher.dispatchError(errorResponse, dispatcher)) {
                        // A CONFLICT_ERROR kind is reported as onAlreadyExists. Every other
                        // failure not taken by ErrorDispatcher is reported as unknown.
                        if (errorResponse.kind === ErrorResponseInternal.Kind.CONFLICT_ERROR) {
                            dispatcher.onAlreadyExists()
                        } else {
                            dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
                        }
                    }
                }
            },)
    }

    /**
     * Delete payment method.
     *
     * @param paymentProfileId system identifier of the payment profile
     * @param paymentMethodId identifier of the payment method in the payment profile
     * @param deletePaymentMethodDispatcher a dispatcher, which notifies of the result of the delete payment method request to the API.
     */
    override fun deletePaymentMethod(
        paymentProfileId: PaymentProfileId,
        paymentMethodId: PaymentMethodId,
        deletePaymentMethodDispatcher: DeletePaymentMethodDispatcher
    ) {
        userHttpAdapter.deletePaymentMethod(paymentProfileId, paymentMethodId, object : HttpCallbackNullable<ResponseBody>() {

                // The delete response body is never read. Success only needs a non-failing
                // response, so a null or empty body still reports Unit.
                override fun onSuccess(body: ResponseBody?) {
                    deletePaymentMethodDispatcher.onResult(Unit)
                }

                override fun onFailure(errorResponse: ErrorResponseInternal) {
                    if (!ErrorDispatcher.dispatchError(errorResponse, deletePaymentMethodDispatcher)) {
                        // This method matches error codes only, not kinds. A NOT_FOUND_ERROR whose
                        // code is not listed here ends up in onUnknownError.
                        if (errorResponse.code == 50462720 ||
                            errorResponse.code == 50397184
                        ) {
                            deletePaymentMethodDispatcher.onNotFound()
                        } else if (errorResponse.code == 67371524) {
                            deletePaymentMethodDispatcher.onUsedByUnsettledTransactions()
                        } else if (errorResponse.code == 67371521) {
                            deletePaymentMethodDispatcher.onUserHasActiveTracker()
                        } else {
                            deletePaymentMethodDispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
                        }
                    }
                }
            },)
    }

    /**
     * Get active payment profile.
     *
     * @param dispatcher dispatcher for active payment profile with PaymentProfile response
     */
    override fun getActivePaymentProfile(dispatcher: ActivePaymentProfileDispatcher) {
        // Success and failure handling is delegated to PaymentProfileCallback.
        // setActivePaymentProfile uses the same callback, so both methods report through
        // ActivePaymentProfileDispatcher in the same way.
        userHttpAdapter.getActiveProfile(PaymentProfileCallback(dispatcher))
    }

    /**
     * Get default payment profile.
     *
     * @param dispatcher dispatcher for get payment profile with PaymentProfile response
     */
    override fun getPaymentProfile(dispatcher: GetPaymentProfileDispatcher) {
        userHttpAdapter.getDefaultProfile(object : HttpCallback<PaymentProfile>() {
            override fun onSuccess(response: PaymentProfile) {
                dispatcher.onResult(response)
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                if (!ErrorDispatcher.dispatchError(errorResponse, dispatcher)) {
                    if (errorResponse.kind === ErrorResponseInternal.Kind.NOT_FOUND_ERROR) {
                        dispatcher.onNotFound()
                    } else {
                        dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
                    }
                }
            }
        },)
    }

    /**
     * Get payment profiles.
     *
     * @param dispatcher dispatcher for get payment profile with list of PaymentProfile as response
     */
    override fun getPaymentProfiles(dispatcher: GetPaymentProfilesDispatcher) {
        userHttpAdapter.getProfiles(object : HttpCallback<List<PaymentProfile>>() {
                override fun onSuccess(response: List<PaymentProfile>) {
                    dispatcher.onResult(response)
                }

                override fun onFailure(errorResponse: ErrorResponseInternal) {
                    if (!ErrorDispatcher.dispatchError(errorResponse, dispatcher)) {
                        // A NOT_FOUND_ERROR on the list request goes to onNotFound, not to an
                        // empty list. Callers must handle both outcomes.
                        if (errorResponse.kind === ErrorResponseInternal.Kind.NOT_FOUND_ERROR) {
                            dispatcher.onNotFound()
                        } else {
                            dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
                        }
                    }
                }
            },)
    }

    /**
     * Order payment method.
     *
     * @param paymentProfileId system identifier of the payment profile the payment method belongs to
     * @param paymentMethodsOrdering the ordering of the payment methods
     * @param dispatcher dispatcher for order payment method
     */
    override fun orderPaymentMethod(
        paymentProfileId: PaymentProfileId,
        paymentMethodsOrdering: PaymentMethodsOrdering,
        dispatcher: OrderPaymentMethodDispatcher
    ) {
        userHttpAdapter.updatePaymentMethodOrdering(paymentProfileId, paymentMethodsOrdering, object : HttpCallback<List<PaymentMethodId>>() {
            override fun onSuccess(response: List<PaymentMethodId>) {
                dispatcher.onResult(response)
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                if (!ErrorDispatcher.dispatchError(errorResponse, dispatcher)) {
                    // The kind check comes first, so a NOT_FOUND_ERROR goes to onNotFound even if
                    // its code is 50561031 or 50462720. Code 50397184 is also treated as not
                    // found, as in deletePaymentMethod.
                    if (errorResponse.kind === ErrorResponseInternal.Kind.NOT_FOUND_ERROR ||
                        errorResponse.code == 50397184
                    ) {
                        dispatcher.onNotFound()
                    } else if (errorResponse.code == 50561031) {
                        dispatcher.onPaymentMethodNotFound()
                    } else if (errorResponse.code == 50462720) {
                        dispatcher.onPaymentProfileDoesNotExist()
                    } else {
                        dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
                    }
                }
            }
        },)
    }

    /**
     * Set active payment profile.
     *
     * @param paymentProfileId the payment profile id to be the active one.
     * @param dispatcher dispatcher for activate payment profile by id with PaymentProfile as response
     */
    override fun setActivePaymentProfile(paymentProfileId: PaymentProfileId, dispatcher: ActivePaymentProfileDispatcher) {
        // The response is handled by the same PaymentProfileCallback as getActivePaymentProfile.
        userHttpAdapter.getProfileById(paymentProfileId, PaymentProfileCallback(dispatcher))
    }

    /**
     * Create payment profile.
     *
     * @param name human-readable name the payment profile
     * @param tags assign a tag to the creating payment profile
     * @param dispatcher dispatcher for create payment profile with PaymentProfile as response
     */
    override fun createPaymentProfile(name: String, tags: Set<String>, dispatcher: CreatePaymentProfileDispatcher) {

        userHttpAdapter.createProfile(name, tags, object : HttpCallback<PaymentProfile>() {
                override fun onSuccess(response: PaymentProfile) {
                    dispatcher.onResult(response)
                }

                override fun onFailure(errorResponse: ErrorResponseInternal) {
                    if (!ErrorDispatcher.dispatchError(errorResponse, dispatcher)) {
                        // This overload shares its failure mapping with the parameterless
                        // createPaymentProfile. A conflict is reported as onAlreadyExists.
                        if (errorResponse.kind === ErrorResponseInternal.Kind.CONFLICT_ERROR) {
                            dispatcher.onAlreadyExists()
                        } else {
                            dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
                        }
                    }
                }
            },)
    }
}
