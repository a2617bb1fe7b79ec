/*
 * Persists settings as Gson JSON strings in one private SharedPreferences file, each kind under
 * its own key; loadSettings reads back only the plain settings.
 */
package calsara.login

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import ch.sbb.spc.Settings
import ch.sbb.spc.CalsaRaMobileSettings

import com.google.gson.Gson

/**
 * Stores received settings in shared preferences.
 */
internal object SettingsStore {

    private fun getPrefs(context: Context): SharedPreferences = context.getSharedPreferences(
            "swiss-pass-settings-prefs", Context.MODE_PRIVATE
    )

    @JvmStatic
    fun loadSettings(context: Context): Settings? {
        val prefs = getPrefs(context)
        // A missing key gives null, and Gson turns a null string into a null result.
        val json = prefs.getString("swiss-pass-login-settings-json", null)
        return Gson().fromJson(json, Settings::class.java)
    }

    @JvmStatic
    internal fun saveSettings(context: Context, settings: Settings?) {
        getPrefs(context).edit {
            // A null argument is stored as the text null, which loads back as null.
            putString("swiss-pass-login-settings-json", Gson().toJson(settings))
        }
    }

    @JvmStatic
    fun saveMobileSettings(context: Context, settings: CalsaRaMobileSettings?) {
        getPrefs(context).edit {
            putString("swiss-pass-mobile-settings-json", Gson().toJson(settings))
        }
    }
}
