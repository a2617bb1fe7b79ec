/*
 * Writes a reservation back through addReservation, the call the name usecases and fetcher also
 * use to store changed tickets.
 */
package app.ticket.usecase

import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import javax.inject.Inject

class ReservationUpdater @Inject constructor(
    private val shopRepository: ReservationService
) {
    fun updateReservation(ticket: AbstractReservation) {
        shopRepository.addReservation(ticket)
    }
}
