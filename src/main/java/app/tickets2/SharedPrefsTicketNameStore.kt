/*
 * Stores a map from ticket id to custom name as one JSON string in private SharedPreferences.
 * Every read parses the whole string into a map through Gson, and every write replaces the whole
 * string. `save` and `remove` read the map, change one entry and persist it again. `apply` writes
 * to disk asynchronously, but later reads from the same prefs already see the new value.
 */
package app.tickets2

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class SharedPrefsTicketNameStore @Inject constructor(
    context: Context, private val gson: Gson
) : TicketNameStore {
    private var prefs: SharedPreferences = context.getSharedPreferences(STORAGE_KEY, Context.MODE_PRIVATE)

    private fun persist(map: Map<String, String>) {
        // Overwrites all previously stored names with this map.
        prefs.edit().putString(CUSTOM_TICKET_NAMES, gson.toJson(map)).apply()
    }

    override fun saveAll(ticketNameMap: Map<String, String>) {
        persist(ticketNameMap)
    }

    /**
     * An id that already exists gets its old name replaced.
     */
    override fun save(ticketId: String, ticketName: String) {
        (getAll() as HashMap<String, String>)
            .also { it[ticketId] = ticketName }
            .let { persist(it) }
    }

    override fun getTicketName(ticketId: String): String? {
        return getAll()[ticketId]
    }

    @Suppress("UNCHECKED_CAST")
    override fun getAll(): Map<String, String> {
        val typeToken = object : TypeToken<HashMap<String, String>>() {}.type
        val default: String = gson.toJson(HashMap<String, String>())
        // When nothing is stored yet, the default JSON for an empty map parses to an empty map.
        return gson.fromJson<Map<String, String>>(prefs.getString(CUSTOM_TICKET_NAMES, default), typeToken)
    }

    /**
     * An unknown id leaves the map unchanged, but it is still written back.
     */
    override fun remove(ticketId: String) {
        (getAll() as HashMap<String, String>)
            .also { it.remove(ticketId) }
            .let { persist(it) }
    }

    companion object {
        private const val STORAGE_KEY = "STORAGE"
        private const val CUSTOM_TICKET_NAMES = "CUSTOM_TICKET_NAMES"
    }

}
