/*
 * Stores the device id in the supplied SharedPreferences under one fixed key.
 */
package app.auth

import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPrefsDeviceIdStore(private val prefs: SharedPreferences) : DeviceIdStore {

    private companion object {
        const val DEVICE_ID_KEY = "zalririx-sdk-deviceId"
    }

    override var id: String?
        get() = prefs.getString(DEVICE_ID_KEY, null)
        set(value) {
            // commit = false uses apply, which writes asynchronously. Setting null removes the
            // key, because putString with a null value acts as remove.
            prefs.edit(commit = false) {
                putString(DEVICE_ID_KEY, value)
            }
        }

}
