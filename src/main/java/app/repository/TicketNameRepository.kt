/*
 * Implements TicketMetadataStore over TicketNameStore, which keeps ticket names keyed by ticket
 * id; every save, lookup, listing and removal is passed on unchanged.
 */
package app.repository

import app.service.TicketMetadataStore
import app.tickets2.TicketNameStore
import javax.inject.Inject

class TicketNameRepository @Inject constructor(
    dataSourceCustom: TicketNameStore
) : TicketMetadataStore {
    private val dataSource = dataSourceCustom

    override fun saveAll(ticketNameMap: Map<String, String>) = dataSource.saveAll(ticketNameMap)
    override fun save(ticketId: String, ticketName: String) = dataSource.save(ticketId, ticketName)

    /**
     * The nullable result comes straight from getTicketName, so callers must handle null.
     */
    override fun getValue(ticketId: String): String? = dataSource.getTicketName(ticketId)

    override fun getAll(): Map<String, String> = dataSource.getAll()

    override fun remove(ticketId: String) {
        dataSource.remove(ticketId)
    }

}
