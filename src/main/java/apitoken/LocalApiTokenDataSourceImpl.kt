/*
 * Keeps the app token as one string in a private SharedPreferences file; fetchToken returns the
 * caller's initialToken while none is stored.
 */
package apitoken

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

class LocalApiTokenDataSourceImpl @Inject constructor(
    context: Context
) : LocalApiTokenDataSource {

    private val prefs: SharedPreferences = context.getSharedPreferences(STORAGE_KEY, Context.MODE_PRIVATE)

    override fun saveToken(token: String) {
        // apply writes to disk asynchronously, but later reads already see the new value.
        prefs.edit().putString(API_TOKEN, token).apply()
    }

    override fun fetchToken(initialToken: String): String =
        prefs.getString(API_TOKEN, null) ?: initialToken

    companion object {
        private const val STORAGE_KEY = "API_TOKEN_DATA"
        private const val API_TOKEN = "API_TOKEN"
    }
}
