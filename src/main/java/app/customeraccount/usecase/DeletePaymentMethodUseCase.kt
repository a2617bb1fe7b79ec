/*
 * Removes the payment method with the given alias on the io scheduler. Completion is delivered on
 * the ui scheduler.
 */
package app.customeraccount.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.CustomerAccountService2

import exception.ExceptionFactory

import io.reactivex.Completable

import javax.inject.Inject

class DeletePaymentMethodUseCase @Inject constructor(
    private val customerAccountRepository: CustomerAccountService2,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {
    /**
     * Failures reach subscribers only as the exception that ExceptionFactory creates from the
     * original error.
     */
    fun execute(aliasCC: String): Completable {
        return customerAccountRepository.deletePaymentMethod(aliasCC)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { error -> Completable.error(exceptionFactory.create(error)) }
    }
}
