/*
 * Stores a ticket's custom name in the metadata store and, if the reservation service has that
 * reservation, copies the name onto it and writes it back.
 */
package app.ticket.usecase

import app.service.ReservationService
import app.service.TicketMetadataStore
import javax.inject.Inject

class CustomTicketNameApplier @Inject constructor(
    private val customTicketNameRepository: TicketMetadataStore,
    private val shopRepository: ReservationService
) {
    fun applyCustomTicketName(ticketId: String, ticketName: String) {
        // Runs before the lookup, so the name is kept even when no reservation exists.
        customTicketNameRepository.save(ticketId, ticketName)

        val ticket = shopRepository.getReservation(ticketId)

        if (ticket != null) {
            ticket.customTicketName = ticketName
            shopRepository.addReservation(ticket)
        }
    }
}
