/*
 * Lists cached reservations that are expired or refunded and whose ticket is produced or
 * producible, in descending natural order.
 */
package app.ticket.usecase

import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import javax.inject.Inject

class GetExpiredReservations @Inject constructor(
    private val shopRepository: ReservationService
) {
    fun getExpiredReservations(): List<AbstractReservation> {
        // asReversed() gives a reversed view of the sorted copy rather than sorting again.
        return shopRepository.cachedReservations
                .filter { (it.isExpired() || it.isRefunded) && it.isTicketProducedOrProducible() }
                .sorted()
                .asReversed()
    }
}
