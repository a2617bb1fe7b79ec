/*
 * Exposes DeletedTicketStore as a StringListStore, passing id lists straight through in both
 * directions.
 */
package app.repository

import app.service.StringListStore
import app.ticketstore.DeletedTicketStore
import javax.inject.Inject

class IdSetRepository @Inject constructor(
    private val dataSource: DeletedTicketStore,
) : StringListStore {
    override fun saveStrings(ids: List<String>) = dataSource.save(ids)

    override fun getStrings(): List<String> = dataSource.getAll()
}
