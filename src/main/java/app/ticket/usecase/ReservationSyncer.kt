/*
 * Downloads reservations, drops those whose IDs appear in the deleted-ticket string store, and
 * saves the rest through the reservation service. The result is a Completable that completes once
 * saving has run, or fails with an error built by the exception factory.
 */
package app.ticket.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import app.service.StringListStore
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import exception.ExceptionFactory
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class ReservationSyncer @Inject constructor(
    private val shopRepository: ReservationService,
    private val deletedTicketRepository: StringListStore,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {
    fun syncReservations(): Completable {
        // Completable.fromSingle discards the mapped value; errors from the download, the store
        // read or saving all reach onErrorResumeNext.
        return Completable.fromSingle(
            shopRepository
                .getReservations()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .map { tickets ->
                    val deletedTicketIds = deletedTicketRepository.getStrings()
                    // Deleted IDs are read afresh for each download; with tickets A, B, C and
                    // stored IDs [B], the saved list is [A, C].
                    val filtered = ArrayList<AbstractReservation>()

                    for (ticket in tickets) {
                        // Get the ticket ID
                        val ticketId = ticket.reservationId

                        // Don't sync tickets that are recorded as deleted
                        if (!deletedTicketIds.contains(ticketId)) {
                            filtered.add(ticket)
                        }
                    }

                    // Save the filtered tickets
                    shopRepository.saveReservations(filtered)
                }
                .onErrorResumeNext { error ->
                    Single.error(exceptionFactory.create(error))
                }
        )
    }
}
