/*
 * Stores notification ID strings as a list: replace, append or read.
 */
package notify.storage

interface NotificationIdStore {
    fun saveAll(ids: List<String>)
    fun add(notificationId: String)
    fun getAll(): List<String>
}
