/*
 * Fetches one reservation by id, attaches its stored custom ticket name, records it locally and
 * returns it as a MultiJourneyReservation on the UI scheduler. ExceptionFactory converts any
 * error.
 */
package app.reservation

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import app.service.TicketMetadataStore
import app.ticket.usecase.ReservationUpdater
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

class MultiJourneyReservationUseCase @Inject internal constructor(
    private val shopRepository: ReservationService,
    private val addLocalTicket: ReservationUpdater,
    private val customTicketNameRepository: TicketMetadataStore,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    fun getMultiJourneyReservation(reservationId: String): Single<MultiJourneyReservation> {
        return shopRepository.fetchReservation(reservationId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .map {
                // This map comes after observeOn, so the name lookup and local update run on the
                // UI scheduler. The name is looked up by the fetched reservation's reservationId.
                it.customTicketName = customTicketNameRepository.getValue(it.reservationId)
                addLocalTicket.updateReservation(it)
                // The cast throws ClassCastException for any other reservation type, and that
                // error also goes through the factory.
                it as MultiJourneyReservation
            }
            .onErrorResumeNext { Single.error(exceptionFactory.create(it)) }
    }
}
