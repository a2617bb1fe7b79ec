/*
 * Fetches one reservation for a reservation id and origin station, treating the result as a
 * MultiJourneyReservation. Work runs on the io scheduler and results arrive on the ui scheduler;
 * any failure is delivered as an error built by exceptionFactory.
 */
package app.shop.reservation

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

class MultiJourneyReservationFetcher @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory,
) {
    fun execute(
        reservationId: Long,
        originStation: Station,
    ): Single<MultiJourneyReservation> {
        // A response of another reservation type makes the cast throw, and that error also passes
        // through onErrorResumeNext.
        return shopRepository
            .fetchReservationForStation(reservationId, originStation)
            .map { response -> response as MultiJourneyReservation }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            // Failures are turned into the app's own exception type
            .onErrorResumeNext { throwable: Throwable ->
                Single.error(exceptionFactory.create(throwable))
            }
    }
}
