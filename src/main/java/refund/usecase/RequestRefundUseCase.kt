/*
 * Asks ReservationService for a refund of a reservation under a given refund offer. The request
 * runs on the io scheduler and its result arrives on the ui scheduler. Errors are converted
 * through ExceptionFactory.
 */
package refund.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.refund.Refund
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

/**
 * Use Case for handling refund reservation
 * Encapsulates shop refund repository logic and exposes a simple API
 */
class RequestRefundUseCase @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory,
) {
    fun requestRefund(reservationId: String, refundOfferId: String): Single<Refund> {
        // The reservation id is passed first and the refund offer id second, matching this
        // method's own parameter order.
        return shopRepository.fetchRefund(reservationId, refundOfferId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext {
                // The error mapping sits after observeOn, so create runs on the ui scheduler and
                // subscribers only ever see the factory-built exception.
                Single.error(exceptionFactory.create(it))
            }
    }
}
