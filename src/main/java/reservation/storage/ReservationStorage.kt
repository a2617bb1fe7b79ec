/*
 * Keeps reservations as one JSON array in private shared preferences, under a single key,
 * converted with Gson. Each change reads the whole list through getAll, edits it in memory and
 * writes it all back through save. Entries are matched by reservationId.
 */
package reservation.storage

import android.content.Context
import android.content.SharedPreferences
import ch.bls.vbe.data.model.vbe.shop.reservation.response.AbstractReservationDto
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import javax.inject.Inject
import com.google.gson.Gson

class ReservationStorage @Inject constructor(
        context: Context,
        private val gson: Gson
) : ReservationStore {

    private val preferences: SharedPreferences = context.getSharedPreferences("STORAGE", Context.MODE_PRIVATE)

    private val listType: Type = object : TypeToken<ArrayList<AbstractReservationDto>>() {}.type

    private fun save(tickets: List<AbstractReservationDto>) {
        // apply writes to disk in the background, but a getAll that follows already sees the new
        // value.
        preferences.edit().putString("TICKET_RESERVATIONS", gson.toJson(tickets)).apply()
    }

    override fun saveAll(tickets: List<AbstractReservationDto>) {
        save(tickets)
    }

    override fun update(ticket: AbstractReservationDto) {
        // Drops any entry with the same reservationId and appends the new one, so this also
        // inserts when the ticket is absent and moves it to the end.
        save(getAll()
                .filter { it.reservationId != ticket.reservationId }
                .toMutableList()
                .apply { add(ticket) })
    }

    override fun remove(ticket: AbstractReservationDto) {
        // An id that is not stored still leads to a rewrite of the unchanged list.
        save(getAll()
                .filter { it.reservationId != ticket.reservationId })
    }

    override fun clear() {
        // Writes an empty JSON array rather than deleting the key.
        save(mutableListOf<AbstractReservationDto>())
    }

    override fun findById(ticketId: String): AbstractReservationDto? =
            getAll()
                    .toMutableList()
                    .find { it.reservationId == ticketId }

    // Unreadable or missing stored data yields an empty list
    override fun getAll(): List<AbstractReservationDto> =
            try {
                gson.fromJson(preferences.getString("TICKET_RESERVATIONS", "[]"), listType)
            } catch (e: Exception) {
                emptyList()
            }
}
