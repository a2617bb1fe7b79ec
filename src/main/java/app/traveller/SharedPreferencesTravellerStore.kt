/*
 * Stores the selected traveller as Gson JSON under one key in a private SharedPreferences file;
 * load parses it back and save writes it. A stored value that fails to parse is reported to
 * Crashlytics and then overwritten.
 */
package app.traveller

import android.content.Context
import android.content.SharedPreferences

import ch.bls.vbe.domain.model.SelectedTraveller

import com.google.firebase.crashlytics.FirebaseCrashlytics

import javax.inject.Inject

import com.google.gson.Gson

class SharedPreferencesTravellerStore @Inject constructor(
    context: Context,
    private val gson: Gson
) : SelectedTravellerStore {

    companion object {
        private const val KEY_STORAGE = "STORAGE"
        private const val KEY_SELECTED_CUSTOMER = "SELECTED_TRAVELLER"
    }

    private var prefs: SharedPreferences = context.getSharedPreferences(KEY_STORAGE, Context.MODE_PRIVATE)
    private var crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    override fun load(): SelectedTraveller? {
        return try {
            gson.fromJson(prefs.getString(KEY_SELECTED_CUSTOMER, ""), SelectedTraveller::class.java)
        } catch (e: Exception) {
            crashlytics.log("Error deserialize selected traveller")
            crashlytics.recordException(e)
            // Overwrites the bad value, so the next load does not throw and report the same
            // exception again.
            save(null)
            return null
        }
    }

    override fun save(traveller: SelectedTraveller?) {
        // apply writes to disk asynchronously, but a load straight afterwards already sees the new
        // value in memory.
        prefs.edit().putString(KEY_SELECTED_CUSTOMER, gson.toJson(traveller)).apply()
    }
}
