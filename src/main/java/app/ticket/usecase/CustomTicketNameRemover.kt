/*
 * Deletes a ticket's stored custom name, then clears the name on the reservation, if one exists,
 * and writes that reservation back.
 */
package app.ticket.usecase

import app.service.ReservationService
import app.service.TicketMetadataStore
import javax.inject.Inject

class CustomTicketNameRemover @Inject constructor(
    private val customTicketNameRepository: TicketMetadataStore,
    private val shopRepository: ReservationService
) {
    fun removeCustomTicketName(ticketId: String) {
        // Removed even when no reservation is found for the ID.
        customTicketNameRepository.remove(ticketId)

        val ticket = shopRepository.getReservation(ticketId)

        if (ticket != null) {
            ticket.customTicketName = null
            shopRepository.addReservation(ticket)
        }
    }
}
