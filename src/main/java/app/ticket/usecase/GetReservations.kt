/*
 * Returns every cached reservation in ascending natural order.
 */
package app.ticket.usecase

import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import javax.inject.Inject

class GetReservations @Inject constructor(
    private val shopRepository: ReservationService
) {
    fun getReservations(): List<AbstractReservation> {
        // sorted() builds a new list, so the cache's own order is left unchanged.
        return shopRepository
            .cachedReservations
            .sorted()
    }
}
