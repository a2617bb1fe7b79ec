/*
 * Keeps station search history, station favorites and connection favorites as JSON lists in a
 * private SharedPreferences file, using Gson to read and write them. Each change reads the whole
 * list, edits it in memory and writes the whole list back under its key, so an entry that was just
 * touched ends up last. On construction, entries under two older keys are replayed through the
 * normal add methods and the old keys are then removed.
 */
package app.favorites

import android.content.Context
import android.content.SharedPreferences

import ch.bls.vbe.domain.model.ConnectionFavorite
import ch.bls.vbe.domain.model.LocationElement
import ch.bls.vbe.domain.model.StationFavorite
import ch.bls.vbe.domain.model.StationHistory
import ch.bls.vbe.domain.model.StationHistoryContext

import com.google.gson.reflect.TypeToken

import java.util.Date

import javax.inject.Inject

import com.google.gson.Gson

class SharedPrefsTravelStore @Inject constructor(
    context: Context,
    private val gson: Gson
) : TravelHistoryStore {

    /**
     * This must be declared before the init block, because Kotlin runs initialisers in declaration
     * order and the migration reads this field.
     */
    private var preferences: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)

    init {
        migrateLegacyStorage()
    }

    override fun getStationHistory(): List<StationHistory> {
        // A missing key falls back to "[]", so a fresh install yields an empty list; the TypeToken
        // gives Gson the element type of the generic list.
        val type = object : TypeToken<ArrayList<StationHistory>>() {}.type
        return gson.fromJson(preferences.getString(STATION_HISTORY_KEY, "[]"), type)
    }

    override fun addStationHistory(location: LocationElement, context: StationHistoryContext) {
        val history = getStationHistory().toMutableList()
        // An entry is identified by location and context together, so one location searched under
        // two contexts keeps two entries.
        val prevStation = history.find { it.location == location && it.context == context }
        // A repeat search keeps the stored pair, refreshes the timestamp and raises the counter,
        // so searchCounter 3 becomes 4; a first search starts at 1.
        val newEntry = if (prevStation != null) {
            StationHistory(
                prevStation.context,
                prevStation.location,
                Date().time,
                prevStation.searchCounter + 1
            )
        } else {
            StationHistory(context, location, Date().time, 1)
        }
        // Removing every match and then appending keeps the list ordered by time of last search,
        // with the newest entry last.
        history.removeAll { it.location == location && it.context == context }
        history.add(newEntry)
        saveStationHistory(history)
    }

    override fun getConnectionFavorites(): List<ConnectionFavorite> {
        val type = object : TypeToken<ArrayList<ConnectionFavorite>>() {}.type
        return gson.fromJson(
            preferences.getString(CONNECTION_FAVORITE_KEY, "[]"),
            type
        )
    }

    override fun getStationFavorites(): List<StationFavorite> {
        val type = object : TypeToken<ArrayList<StationFavorite>>() {}.type
        return gson.fromJson(
            preferences.getString(STATION_FAVORITE_KEY2, "[]"),
            type
        )
    }

    override fun addConnectionFavorite(newConnectionFavorite: ConnectionFavorite) {
        val favorites = getConnectionFavorites().toMutableList()
        // remove uses ConnectionFavorite equality and drops only the first equal element, so
        // re-adding a favorite moves it to the end instead of duplicating it.
        favorites.remove(newConnectionFavorite)
        favorites.add(newConnectionFavorite)
        saveConnectionFavorites(favorites)
    }

    override fun addStationFavorite(location: LocationElement, context: StationHistoryContext) {
        val favorites = getStationFavorites().toMutableList()
        favorites.removeAll { it.location == location && it.context == context }
        favorites.add(StationFavorite(context, location, Date().time))
        saveStationFavorites(favorites)
    }

    override fun removeStationFavorite(location: LocationElement, context: StationHistoryContext) {
        val favorites = getStationFavorites().toMutableList()
        favorites.removeAll { it.location == location && it.context == context }
        saveStationFavorites(favorites)
    }

    override fun removeConnectionFavorite(connectionFavorite: ConnectionFavorite) {
        val favorites = getConnectionFavorites().toMutableList()
        favorites.remove(connectionFavorite)
        saveConnectionFavorites(favorites)
    }

    private fun saveConnectionFavorites(favorites: List<ConnectionFavorite>) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the next read here sees the new list.
        preferences.edit().putString(CONNECTION_FAVORITE_KEY, gson.toJson(favorites)).apply()
    }

    private fun saveStationFavorites(favorites: List<StationFavorite>) {
        preferences.edit().putString(STATION_FAVORITE_KEY2, gson.toJson(favorites)).apply()
    }

    private fun saveStationHistory(history: List<StationHistory>) {
        preferences.edit().putString(STATION_HISTORY_KEY, gson.toJson(history)).apply()
    }

    // Moves entries stored under the old keys into the current storage format
    private fun migrateLegacyStorage() {
        // Each legacy location becomes a TIMETABLE history entry stamped with the migration time;
        // a location repeated in the old list raises the counter.
        readLegacyLocationHistory(LOCATION_HISTORY_LEGACY_KEY).forEach { location ->
            addStationHistory(location, StationHistoryContext.TIMETABLE)
        }
        // With the key gone, later constructions read the "[]" default, so there is nothing left
        // to replay.
        clearStoredKey(LOCATION_HISTORY_LEGACY_KEY)

        readLegacyStationFavorites(STATION_FAVORITE_LEGACY_KEY).forEach { location ->
            addStationFavorite(location, StationHistoryContext.TIMETABLE)
        }
        removeStoredKey(STATION_FAVORITE_LEGACY_KEY)
    }

    private fun readLegacyLocationHistory(key: String): List<LocationElement> {
        val type = object : TypeToken<ArrayList<LocationElement>>() {}.type
        return gson.fromJson(preferences.getString(key, "[]"), type)
    }

    private fun readLegacyStationFavorites(key: String): List<LocationElement> {
        val type = object : TypeToken<ArrayList<LocationElement>>() {}.type
        return gson.fromJson(preferences.getString(key, "[]"), type)
    }

    private fun clearStoredKey(key: String) {
        preferences.edit().remove(key).apply()
    }

    private fun removeStoredKey(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * These strings name the data already saved on devices; renaming one makes the data stored
     * under it unreachable.
     */
    companion object {
        private const val SHARED_PREFS_KEY = "STORAGE"
        private const val STATION_HISTORY_KEY = "StationHistoryRepository"
        private const val STATION_FAVORITE_KEY2 = "StationFavoriteRepository2"
        private const val CONNECTION_FAVORITE_KEY = "ConnectionFavoriteRepository"
        private const val LOCATION_HISTORY_LEGACY_KEY = "LocationHistoryRepository"
        private const val STATION_FAVORITE_LEGACY_KEY = "StationFavoriteRepository"
    }
}
