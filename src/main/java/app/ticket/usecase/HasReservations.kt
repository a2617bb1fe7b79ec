/*
 * Reports whether the reservation service's cached list holds at least one reservation.
 */
package app.ticket.usecase

import app.service.ReservationService
import javax.inject.Inject

class HasReservations @Inject constructor(
    private val shopRepository: ReservationService
) {
    fun hasReservations(): Boolean {
        return shopRepository.cachedReservations.isNotEmpty()
    }
}
