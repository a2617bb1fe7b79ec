/*
 * Adds a payment method through CustomerAccountService2 and returns the resulting list of methods.
 * The work is subscribed on the io scheduler and delivered on the ui scheduler. Any failure is
 * replaced by the exception that ExceptionFactory builds from it.
 */
package app.customeraccount.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.CustomerAccountService2

import ch.bls.vbe.domain.model.customeraccount.profile.payment.CreatePaymentMethodRequest
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod

import exception.ExceptionFactory

import io.reactivex.Single

import javax.inject.Inject

class CreatePaymentMethodUseCase @Inject constructor(
    private val customerAccountRepository: CustomerAccountService2,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    fun execute(paymentMethod: CreatePaymentMethodRequest): Single<List<PaymentMethod>> {
        // onErrorResumeNext comes after observeOn, so the error mapping runs on the ui scheduler.
        return customerAccountRepository.addPaymentMethod(paymentMethod)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { error ->
                Single.error(exceptionFactory.create(error))
            }
    }
}
