/*
 * Builds EncryptedSharedPreferences with keys encrypted by AES256-SIV and values by AES256-GCM,
 * under a master key kept in the Android keystore. Before building, it checks whether the master
 * key alias exists. If the alias is absent, any existing preferences file could not be decrypted,
 * so that file is deleted first.
 */
package app.auth

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.security.crypto.MasterKey.KeyScheme
import java.io.File
import java.security.KeyStore

object EncryptedPrefsFactory {

    private const val SHARED_PREFERENCES_NAME = "zalririx_sdk_encrypted_shared_prefs"
    private const val MASTER_KEY_ALIAS = "ZalririxSDK"

    fun createPreferences(context: Context): SharedPreferences {
        with(KeyStore.getInstance("AndroidKeyStore")) {
            // The AndroidKeyStore must be loaded before containsAlias can be queried.
            this.load(null)
            if (!this.containsAlias(MASTER_KEY_ALIAS)) {
                val sharedPrefsFile = File(context.applicationInfo.dataDir, "shared_prefs/$SHARED_PREFERENCES_NAME.xml")
                // The log line appears only when the file existed and deletion succeeded. A failed
                // delete produces no log.
                if (sharedPrefsFile.exists() && sharedPrefsFile.delete()) {
                    Log.i(
                        "EncryptedSharedPref",
                        "Deleted $SHARED_PREFERENCES_NAME.xml for which there "
                                + "was no master key to decrypt"
                    )
                }
            }
        }
        return EncryptedSharedPreferences.create(
            context,
            SHARED_PREFERENCES_NAME,
            MasterKey.Builder(context, MASTER_KEY_ALIAS)
                .setKeyScheme(KeyScheme.AES256_GCM)
                .build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }
}
