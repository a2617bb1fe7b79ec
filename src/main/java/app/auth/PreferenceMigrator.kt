/*
 * Moves a fixed set of entries, once, from the default shared preferences into the store built by
 * EncryptedPrefsFactory. String and long entries are copied as they are. The values under the
 * encrypted keys are decrypted with SharedPrefEncryptor and written as plain strings into the new
 * store. After that, every listed key is deleted from the default preferences, which ends future
 * runs.
 */
package app.auth

import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager

object PreferenceMigrator {

    private val plainKeys = listOf(
        "ZALRIRIX_SDK_APP_NAME",
        "ZALRIRIX_SDK_API_URL",
        "ZALRIRIX_SDK_APP_DOMAIN",
        "ZALRIRIX_SDK_AUTHENTICATION_STYLE",
        "ZALRIRIX_SDK_CUSTOM_HEADERS",
        "com.zalririx.sdk.oidc.scope",
        "com.zalririx.sdk.oidc.type",
        "zalririx-sdk-deviceId"
    )

    private val longKeys = listOf(
        "com.zalririx.sdk.oidc.expiresAtEpochMilli",
        "zalririx-sdk-token_expire",
    )

    private val encryptedKeys = listOf(
        "com.zalririx.sdk.oidc.access",
        "com.zalririx.sdk.oidc.refresh",
        "com.zalririx.sdk.auth-token-enc"
    )

    /**
     * The encryptor is created lazily, so the keystore is touched only when an encrypted key holds
     * a non-null value.
     */
    private val encryptor: SharedPrefEncryptor by lazy {
        SharedPrefEncryptor()
    }

    fun migrate(context: Context) {
        migratePreferences(context)
    }

    @JvmName("encryptorInstance")
    private fun getEncryptor(): SharedPrefEncryptor {
        return encryptor
    }

    fun migratePreferences(context: Context) {
        val currentPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        // ZALRIRIX_SDK_APP_NAME is removed at the end, so its absence makes any later run return
        // here.
        if (!currentPreferences.contains("ZALRIRIX_SDK_APP_NAME")) {
            return
        }

        val preferences =
            EncryptedPrefsFactory.createPreferences(context)

        val editor = preferences.edit()
        // Each list is first filtered to keys that are present, so absent keys are not written
        // with default values. The value in each pair is ignored and read again inside the loop.
        for ((key) in plainKeys.filter { currentPreferences.contains(it) }
            .map {
                it to currentPreferences.getString(it, null)
            })
            editor.putString(key, currentPreferences.getString(key, null))
        for ((key) in longKeys.filter { currentPreferences.contains(it) }
            .map {
                it to currentPreferences.getLong(it, 0)
            })
            editor.putLong(key, currentPreferences.getLong(key, 0))
        // If decryption fails for a key, the error is logged and that key is left out of the new
        // store.
        for ((key, value) in encryptedKeys.filter { currentPreferences.contains(it) }
            .map {
                it to currentPreferences.getString(it, null)
            })
            value?.let { v ->
                try {
                    val plain =
                        getEncryptor().decryptAll(v)
                    editor.putString(key, plain)
                } catch (ex: Exception) {
                    (Log.e(
                        "SharedPreferencesMigV1",
                        "Error decrypting"
                    ))
                }
            }
        // The new store's edits are applied before the old keys are removed. Both apply calls are
        // asynchronous.
        editor.apply()

        val currentEditor = currentPreferences.edit()

        // Every listed key is removed, including keys that were absent or failed to decrypt.
        for (key in plainKeys + encryptedKeys + longKeys) {
            currentEditor.remove(key)
        }
        currentEditor.apply()
    }

}
