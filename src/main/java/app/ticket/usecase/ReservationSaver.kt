/*
 * Hands the given reservation to the service's removeReservation and does nothing else with it.
 */
package app.ticket.usecase

import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import javax.inject.Inject

class ReservationSaver @Inject constructor(
    private val shopRepository: ReservationService
) {
    fun saveReservation(ticket: AbstractReservation) {
        shopRepository.removeReservation(ticket)
    }
}
