package app.ticket.usecase

import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import javax.inject.Inject

class GetProducibleReservations @Inject constructor(
    private val shopRepository: ReservationService
) {
    fun getProducibleReservations(): List<AbstractReservation> {
        // The complement of GetExpiredReservations on the expiry and refund checks, in ascending
        // natural order.
        return shopRepository.cachedReservations
                .filter { !it.isExpired() && !it.isRefunded && it.isTicketProducedOrProducible() }
                .sorted()
    }
}
