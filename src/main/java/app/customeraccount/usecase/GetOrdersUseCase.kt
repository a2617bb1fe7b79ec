/*
 * Fetches orders between two calendar days, running the call on io and delivering on ui. Failures
 * are converted by ExceptionFactory.
 */
package app.customeraccount.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.CustomerAccountService2

import ch.bls.vbe.domain.model.customeraccount.order.OrderPage

import exception.ExceptionFactory

import io.reactivex.Single

import javax.inject.Inject

import org.joda.time.LocalDate

class GetOrdersUseCase @Inject constructor(
    private val customerAccountRepository: CustomerAccountService2,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    /**
     * Declared as invoke, so callers write getOrdersUseCase(from, to).
     */
    operator fun invoke(fromDate: LocalDate, toDate: LocalDate): Single<OrderPage> {
        return customerAccountRepository.getOrders(fromDate, toDate)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext {
                // The original error is not passed on, only the exception that the factory builds
                // from it.
                Single.error(exceptionFactory.create(it))
            }
    }
}
