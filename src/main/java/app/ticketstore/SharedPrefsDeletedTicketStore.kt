/*
 * Stores deleted ticket ids as one JSON array string in private SharedPreferences and overwrites
 * it on each save.
 */
package app.ticketstore

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import javax.inject.Inject

class SharedPrefsDeletedTicketStore @Inject constructor(
    context: Context,
    private val gson: Gson
) : DeletedTicketStore {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(STORAGE_KEY, Context.MODE_PRIVATE)

    /**
     * The TypeToken keeps the ArrayList<String> element type so Gson can rebuild the list.
     */
    private val listType: Type = object : TypeToken<ArrayList<String>>() {}.type

    private fun persist(deletedTickets: List<String>) {
        // apply() updates memory at once and writes to disk in the background without reporting
        // failure.
        prefs.edit().putString(DELETED_TICKET_IDS, gson.toJson(deletedTickets)).apply()
    }

    /**
     * Replaces the stored list rather than appending, so adding an id means passing the whole
     * list.
     */
    override fun save(ids: List<String>) {
        persist(ids)
    }

    /**
     * A missing key reads as "[]", which is an empty list, and any parse exception also yields an
     * empty list.
     */
    override fun getAll(): List<String> = try {
        gson.fromJson(prefs.getString(DELETED_TICKET_IDS, "[]"), listType)
    } catch (e: Exception) {
        emptyList()
    }

    companion object {
        private const val STORAGE_KEY = "STORAGE"
        private const val DELETED_TICKET_IDS = "DELETED_TICKET_IDS"
    }
}
