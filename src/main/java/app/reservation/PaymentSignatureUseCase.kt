/*
 * Submits a payment signature for a reservation, built from the card alias and price, and returns
 * the resulting string on the UI scheduler.
 */
package app.reservation

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.reservation.request.PaymentSignatureRequest
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

class PaymentSignatureUseCase @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    operator fun invoke(reservationId: String, aliasCC: String, price: Price): Single<String> {
        // The request is subscribed on the io scheduler and its result is delivered on the UI
        // scheduler. Any failure reaches the caller as the factory's exception instead of the raw
        // throwable.
        return shopRepository.submitPaymentSignature(reservationId, PaymentSignatureRequest(aliasCC, price))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { Single.error(exceptionFactory.create(it)) }
    }
}
