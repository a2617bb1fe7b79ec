/*
 * Keeps the last sent DrateRio token and a performed flag in one private SharedPreferences file,
 * opened once at construction; each setter writes one key and each getter reads it back with a
 * default.
 */
package checkin

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Stores DrateRio state in a private SharedPreferences file.
 */
class DrateRioPreferences @Inject constructor(context: Context, private val gson: Gson) : DrateRioStorage {

    companion object {
        private const val PREF_CHECK_IN_DATA = "CHECK_IN_DATA"
        const val PREF_LAST_SENT_BE_OUT_TOKEN = "LAST_SENT_BE_OUT_TOKEN"
        const val PREF_BE_OUT_PERFORMED = "BE_OUT_PERFORMED"
    }

    private var mPreferences: SharedPreferences

    init {
        mPreferences =
            context.getSharedPreferences(PREF_CHECK_IN_DATA, Context.MODE_PRIVATE)
    }

    override fun saveToken(token: String) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new token.
        mPreferences.edit().putString(PREF_LAST_SENT_BE_OUT_TOKEN, token).apply()
    }

    override fun isDrateRioPerformed(): Boolean {
        return mPreferences.getBoolean(PREF_BE_OUT_PERFORMED, false)
    }

    override fun getLastSentToken(): String {
        // Gives an empty string, not null, when no token has been saved yet.
        return mPreferences.getString(PREF_LAST_SENT_BE_OUT_TOKEN, "") ?: ""
    }

    override fun setDrateRioPerformed(drateRioPerformed: Boolean) {
        mPreferences.edit().putBoolean(PREF_BE_OUT_PERFORMED, drateRioPerformed).apply()
    }
}
