/*
 * Delegates notification id storage to NotificationIdStore: saveAll passes a list, add passes one
 * id, and getAll reads them back.
 */
package app.repository

import app.service.StringHistoryStore
import notify.storage.NotificationIdStore
import javax.inject.Inject

internal class NotificationIdRepository @Inject constructor(
    private val dataSource: NotificationIdStore,
) : StringHistoryStore {

    override fun saveAll(ids: List<String>) = dataSource.saveAll(ids)

    override fun add(notificationId: String) = dataSource.add(notificationId)

    override fun getAll(): List<String> = dataSource.getAll()
}
