/*
 * Persists trips as one Gson JSON string under the SAVED_TRIPS key of the private TRIP_DATA
 * SharedPreferences file. Each mutation reads the whole list, changes it in memory and writes it
 * back with apply(). Two trips count as the same when their ctxRecon values are equal, which lets
 * addTrip replace a matching trip instead of adding a duplicate.
 */
package app.trip

import android.content.Context
import android.content.SharedPreferences
import ch.bls.vbe.data.model.hafas.trip.TripDto
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import javax.inject.Inject

class SharedPrefsTripRepository @Inject constructor(context: Context, private val gson: Gson) : TripRepository {

    private var preferences: SharedPreferences = context.getSharedPreferences("TRIP_DATA", Context.MODE_PRIVATE)
    /**
     * The TypeToken captures the generic ArrayList<TripDto> type, so Gson deserializes the
     * elements as TripDto rather than as generic maps.
     */
    private var tripListType: Type = object : TypeToken<ArrayList<TripDto>>() {}.type

    override fun getTrips(): List<TripDto> {
        return try {
            // A missing key falls back to "[]" and yields an empty list. Malformed JSON throws,
            // and the catch turns that into an empty list.
            gson.fromJson<List<TripDto>>(preferences.getString("SAVED_TRIPS", "[]"), tripListType)
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun saveTrips(value: List<TripDto>) {
        preferences.edit().putString("SAVED_TRIPS", gson.toJson(value)).apply()
    }

    override fun addTrip(value: TripDto) {
        val trips = getTrips().toMutableList()
        // Any saved trip with the same ctxRecon is removed first. If none matches, removing null
        // changes nothing, so the list grows by one.
        trips.remove(findTrip(value))
        trips.add(value)
        preferences.edit().putString("SAVED_TRIPS", gson.toJson(trips)).apply()
    }

    override fun containsTrip(trip: TripDto): Boolean {
        return findTrip(trip) != null
    }

    override fun removeTrip(trip: TripDto) {
        val trips = getTrips().toMutableList()
        trips.remove(findTrip(trip))
        preferences.edit().putString("SAVED_TRIPS", gson.toJson(trips)).apply()
    }

    /**
     * Re-reads storage on each call and returns the first stored trip with an equal ctxRecon, or
     * null if none matches.
     */
    private fun findTrip(trip: TripDto): TripDto? {
        for (savedTrip in getTrips().toMutableList()) {
            if (savedTrip.ctxRecon == trip.ctxRecon) {
                return savedTrip;
            }
        }
        return null
    }
}
