/*
 * Fetches the refund offer for a reservation from ReservationService. The request runs on the io
 * scheduler and its result is delivered on the ui scheduler. Any failure is replaced by the
 * exception that ExceptionFactory creates from it.
 */
package refund.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.refund.RefundOfferResponse
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

/**
 * Use Case for handling refund reservation
 * Encapsulates shop refund repository logic and exposes a simple API
 */
class RefundOfferUseCase @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory,
) {
    fun fetchRefundOffer(reservationId: String): Single<RefundOfferResponse> {
        return shopRepository.getRefundOffer(reservationId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext {
                // This step comes after observeOn, so the factory is called on the ui scheduler
                // and the Single fails with whatever it returns.
                Single.error(exceptionFactory.create(it))
            }
    }
}
