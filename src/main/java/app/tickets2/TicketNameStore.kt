/*
 * Declares storage for custom ticket names keyed by ticket id, with single-entry and whole-map
 * access.
 */
package app.tickets2

interface TicketNameStore {
    fun saveAll(ticketNameMap: Map<String, String>)
    fun save(ticketId: String, ticketName: String)
    fun getTicketName(ticketId: String): String?
    fun getAll(): Map<String, String>
    fun remove(ticketId: String)
}
