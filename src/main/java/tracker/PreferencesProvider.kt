/*
 * Supplies a SharedPreferences instance through one method that implementers provide.
 */
package tracker

import android.content.SharedPreferences

interface PreferencesProvider {
    fun getPreferences(): SharedPreferences
}
