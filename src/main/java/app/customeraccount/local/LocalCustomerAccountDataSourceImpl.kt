/*
 * Keeps the profile as one Gson JSON string in a private SharedPreferences file. saveProfile
 * serializes the profile and overwrites the stored string, getProfile parses it back on each call,
 * and clear removes only that key.
 */
package app.customeraccount.local

import android.content.Context
import android.content.SharedPreferences
import ch.bls.vbe.data.model.customeraccount.profile.ProfileDto
import com.google.gson.Gson
import javax.inject.Inject

class LocalCustomerAccountDataSourceImpl @Inject constructor(
    context: Context,
    private val gson: Gson
) : LocalCustomerAccountDataSource {

    private val preferences: SharedPreferences = context.getSharedPreferences(STORAGE_KEY, Context.MODE_PRIVATE)

    override fun saveProfile(profile: ProfileDto) {
        preferences.edit().putString(PROFILE, gson.toJson(profile)).apply()
    }

    /**
     * Each call builds a new ProfileDto from the stored JSON; nothing is cached.
     */
    override fun getProfile(): ProfileDto? =
        preferences.getString(PROFILE, null)?.let { gson.fromJson(it, ProfileDto::class.java) }

    override fun clear() {
        preferences.edit().remove(PROFILE).apply()
    }

    companion object {
        private const val STORAGE_KEY = "CUSTOMER_ACCOUNT_DATA"
        private const val PROFILE = "PROFILE"
    }
}
