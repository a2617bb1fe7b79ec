/*
 * Fetches a reservation once with the "PDF" argument, without state checks or retries, subscribed
 * on io and delivered on ui.
 */
package app.ticket.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

class ReservationPdfFetcher @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {
    fun fetchReservationPdf(reservationId: String): Single<AbstractReservation> {
        // Every error, including a StateException, goes through exceptionFactory.create, unlike
        // ReservationFetcher, which passes StateException through unchanged.
        return shopRepository
            .fetchReservation(reservationId, "PDF")
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { error ->
                Single.error(exceptionFactory.create(error))
            }
    }
}
