package app.payment

import android.app.Activity
import app.auth.sms.SmsAuthenticator2
import app.customeraccount.usecase.CreatePaymentMethodUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.payment2.DatatransPaymentFactory
import app.payment3.NorleTiaService
import logging.Logger
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.payment.CreatePaymentMethodRequest
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.utils.PaymentMethodUtil
import ch.datatrans.payment.PaymentFlowController
import ch.datatrans.payment.PaymentState
import ch.datatrans.payment.ResultCallback
import io.reactivex.Single
import io.reactivex.SingleEmitter
import javax.inject.Inject

/**
 * Initiate the creation of a user payment method using Datatrans.
 */
class PaymentRegistrar @Inject constructor(
    private var datatransPaymentFactory: DatatransPaymentFactory,
    private var createPaymentMethod: CreatePaymentMethodUseCase,
    private var updateLocalProfile: RefreshProfileUseCase,
    private var zalririxAuthenticationManager: SmsAuthenticator2,
    private var norleTiaManager: NorleTiaService,
) {

    /**
     * Initiate a payment registration and returns a Rx stream.
     *
     * If the user successfully entered their credit card data a
     * [PaymentRegistrationResult.PaymentRegistrationSuccessful] is emitted.
     */
    fun execute(activity: Activity): Single<PaymentRegistrationResult> =
        Single.create<Outcome> { emitter ->
            startDatatransProcess(activity, TransactionListener(emitter))
        }.flatMap { event ->
            when (event) {
                is Outcome.Completed -> createVbePaymentMethod(event.paymentMethod)
                // Cancellation ends the stream with a result rather than an error, and makes no
                // further calls.
                Outcome.Cancelled -> Single.just(PaymentRegistrationResult.PaymentRegistrationCanceled)
            }
        }

    /**
     * execute ignores the return value; outcomes reach the stream only through the listener.
     */
    private fun startDatatransProcess(
        activity: Activity,
        listener: ResultCallback,
    ): PaymentFlowController = datatransPaymentFactory.createPaymentWithAlias(
        activity,
        listener,
        "YOUR_DATATRANS_MERCHANT_ID"
    )

    private fun createVbePaymentMethod(vbePaymentMethod: CreatePaymentMethodRequest): Single<PaymentRegistrationResult> {
        // The call returns a list of methods; the one whose aliasCC equals the submitted request's
        // is taken as the one just added.
        return createPaymentMethod.execute(vbePaymentMethod).flatMap { paymentMethods ->
            val foundMethod = paymentMethods.firstOrNull { method ->
                method.aliasCC == vbePaymentMethod.aliasCC
            }
            foundMethod?.let { syncLocalAndRegister(it) }
        }
    }

    private fun syncLocalAndRegister(paymentMethod: PaymentMethod): Single<PaymentRegistrationResult.PaymentRegistrationSuccessful> {
        // The refresh starts only after creation has returned, and the refreshed profile is what
        // gets passed on.
        val profile: Single<Profile> = updateLocalProfile()
        return profile.flatMap { registerForProfile(it, paymentMethod) }
    }

    private fun registerForProfile(
        profile: Profile,
        lastAddedPaymentMethod: PaymentMethod
    ): Single<PaymentRegistrationResult.PaymentRegistrationSuccessful> {
        // Methods are pushed to the Zalririx service only while authenticated. Success is emitted
        // after that push completes, and an error from it fails the whole stream.
        return if (zalririxAuthenticationManager.isAuthenticated) {
            norleTiaManager.updatePaymentMethods(profile).andThen(
                Single.just(
                    PaymentRegistrationResult.PaymentRegistrationSuccessful(
                        lastAddedPaymentMethod
                    )
                )
            )
        } else {
            Single.just(PaymentRegistrationResult.PaymentRegistrationSuccessful(lastAddedPaymentMethod))
        }
    }

    private inner class TransactionListener(
        private val emitter: SingleEmitter<Outcome>,
    ) : ResultCallback {
        /**
         * Only three states emit. Any other state is ignored, and the stream keeps waiting for a
         * later call.
         */
        override fun onResult(process: PaymentFlowController) {
            when (process.status) {
                PaymentState.DONE -> {
                    // If the outcome is null, nothing is emitted for this call.
                    process.outcome?.let { paymentInfo ->
                        PaymentMethodUtil.createVbePaymentMethod(paymentInfo).let { createRequest ->
                            if(!emitter.isDisposed)
                                emitter.onSuccess(Outcome.Completed(createRequest))
                        }
                    }
                }
                PaymentState.COMPLETED -> {
                    // As in every branch, nothing is emitted once the subscriber has disposed.
                    if(!emitter.isDisposed)
                        emitter.onSuccess(Outcome.Cancelled)
                }
                PaymentState.FAILED -> {
                    // Logging happens before the disposed check, so the error is recorded even
                    // without a subscriber. If the error is null, an empty message is logged and nothing
                    // is emitted.
                    Logger.error(process.error, "ERROR: %s", process.error?.localizedMessage ?: "")
                    if(!emitter.isDisposed)
                        process.error?.let { emitter.onError(it) }
                }
                else -> {
                    // ignore
                }
            }
        }
    }

    /**
     * This is an internal step before the result mapping: Completed carries the request still to
     * be sent, not a created PaymentMethod.
     */
    private sealed class Outcome {
        data class Completed(val paymentMethod: CreatePaymentMethodRequest) : Outcome()
        object Cancelled : Outcome()
    }

    /**
     * Result of a payment registration.
     */
    sealed class PaymentRegistrationResult {
        /**
         * Indicates that the payment method creation was cancelled
         *
         */
        object PaymentRegistrationCanceled : PaymentRegistrationResult()

        /**
         * Indicates that the payment method was created successfully
         *
         */
        data class PaymentRegistrationSuccessful(val paymentMethod: PaymentMethod) : PaymentRegistrationResult()
    }
}
