/*
 * Saves a whole list of reservations through the service unchanged; unlike ReservationSyncer it
 * does not skip IDs recorded as deleted.
 */
package app.ticket.usecase

import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import javax.inject.Inject

class ReservationsSaver @Inject constructor(
    private val shopRepository: ReservationService
) {
    fun saveReservations(reservations: List<AbstractReservation>) {
        shopRepository.saveReservations(reservations)
    }
}
