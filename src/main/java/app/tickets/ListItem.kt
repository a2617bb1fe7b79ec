/*
 * Sealed hierarchy of ticket list rows; each subtype passes its base a string identifier.
 */
package app.tickets

import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation

import com.zalririx.sdk.api.domains.user.ClassLevel

sealed class ListItem(
    private val itemId: String,
) {
    data class GeneralTicketItem (
        val reservation: AbstractReservation,
    ) : ListItem(reservation.reservationId)

    /**
     * Identified by start station name rather than a reservation id.
     */
    data class CheckInTicketItem (
        val startStationName: String,
        val classLevel: ClassLevel,
        val hasHalfFarePass: Boolean,
    ) : ListItem(startStationName)
}
