/*
 * Passes a clear request straight to the reservation service's clearReservations.
 */
package app.ticket.usecase

import app.service.ReservationService
import javax.inject.Inject

class ReservationClearer @Inject constructor(
    private val shopRepository: ReservationService
) {
    fun clearReservations() {
        shopRepository.clearReservations()
    }
}
