/*
 * Declares storage operations for reservation DTOs: replacing the whole list, changing or removing
 * one ticket, clearing, looking up by id and listing.
 */
package reservation.storage

import ch.bls.vbe.data.model.vbe.shop.reservation.response.AbstractReservationDto

interface ReservationStore {
    fun saveAll(tickets: List<AbstractReservationDto>)
    fun update(ticket: AbstractReservationDto)
    fun remove(ticket: AbstractReservationDto)
    fun clear()
    fun findById(ticketId: String): AbstractReservationDto?
    fun getAll(): List<AbstractReservationDto>
}
