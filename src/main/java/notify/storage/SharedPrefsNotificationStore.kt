/*
 * Persists notification IDs as one JSON array string in a private SharedPreferences file; every
 * change reads, edits and rewrites the whole list.
 */
package notify.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import javax.inject.Inject
import com.google.gson.Gson

class SharedPrefsNotificationStore @Inject constructor(
    context: Context,
    private val gson: Gson
) : NotificationIdStore {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(
            "NOTIFICATIONS_DATA",
            Context.MODE_PRIVATE
        )
    private val listType: Type = object : TypeToken<ArrayList<String>>() {}.type

    override fun saveAll(ids: List<String>) {
        persist(ids)
    }

    override fun add(notificationId: String) {
        val items = getAll().toMutableList()

        // Removing first keeps each ID once and moves a repeated one to the end, e.g. [a,b] plus a
        // gives [b,a].
        items.remove(notificationId)
        items.add(notificationId)

        persist(items)
    }

    /**
     * With nothing stored, the "[]" default parses to an empty list.
     */
    override fun getAll(): List<String> {
        return gson.fromJson<List<String>>(
            preferences.getString("NOTIFICATION_IDS", "[]"),
            listType
        )
    }

    private fun persist(items: List<String>) {
        preferences.edit()
            .putString("NOTIFICATION_IDS", gson.toJson(items))
            .apply()
    }
}
