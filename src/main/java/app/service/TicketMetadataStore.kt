/*
 * Stores String values keyed by ticket id, either one at a time or as a whole map.
 */
package app.service

interface TicketMetadataStore {

    fun saveAll(value: Map<String, String>)

    fun save(ticketId: String, day: String)

    fun getValue(ticketId: String): String?

    fun getAll(): Map<String, String>
    fun remove(ticketId: String)
}
