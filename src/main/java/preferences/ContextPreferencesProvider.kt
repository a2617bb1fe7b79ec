package preferences

import android.content.Context
import android.content.SharedPreferences
import app.auth.EncryptedPrefsFactory
import tracker.PreferencesProvider

/**
 * The SDK's preferences of a context: the encrypted store (EncryptedPrefsFactory) that
 * PreferenceMigrator moves the older plain preferences into. Opened on first use.
 */
class ContextPreferencesProvider(private val context: Context) : PreferencesProvider {

    private val encrypted: SharedPreferences by lazy { EncryptedPrefsFactory.createPreferences(context) }

    override fun getPreferences(): SharedPreferences = encrypted
}
