/*
 * Detects power-save mode and subscribes receivers to broadcasts that may signal its change.
 * isPowerSaveActive first checks two system settings used by some device vendors, then falls back
 * to the platform PowerManager. register listens for the platform power-save action, two vendor
 * actions and battery changes, and unregister tolerates a receiver that is not registered. Callers
 * pair register and unregister with the same receiver instance.
 */
package tracking.power

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import android.provider.Settings
import android.util.Log

class PowerSaveMonitor(
    private val context: Context,
) {

    private fun readSetting(name: String): Int {
        // -1 when the setting does not exist
        return Settings.System.getInt(context.contentResolver, name, -1)
    }

    /**
     * Active only when the setting equals 4; a missing setting reads -1 and counts as off.
     */
    private val isSmartModeOn: Boolean
        get() = readSetting(SMART_MODE_STATUS) == 4

    /**
     * Active only when the setting equals 1.
     */
    private val isPowerSaveModeOpen: Boolean
        get() = readSetting(POWER_SAVE_MODE_OPEN) == 1

    fun register(receiver: BroadcastReceiver) {

        val filters = IntentFilter().apply {
            addAction(MIUI_POWER_SAVE_MODE_ACTION)
            addAction(HUAWEI_POWER_MODE_ACTION)
            // Battery-changed is a sticky broadcast, so the receiver may get a delivery right at
            // registration and again on every battery update.
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(power_save_action)
        }
        context.registerReceiver(receiver, filters)
    }

    fun unregister(receiver: BroadcastReceiver) {
        try {
            // The platform throws IllegalArgumentException for an unknown receiver; it is logged
            // and swallowed so repeated unregistering does not crash.
            context.unregisterReceiver(receiver)
        } catch (iae: IllegalArgumentException) {
            // already unregistered
            Log.d(tag, "Unable to unregister receiver", iae)
        }
    }

    val isPowerSaveActive: Boolean
        get() {
            // Either vendor setting reports power saving as on without asking PowerManager.
            if (isPowerSaveModeOpen || isSmartModeOn) {
                return true
            }
            // The safe cast yields null when no PowerManager is available, and the result is then
            // false.
            val manager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            if (manager == null) {
                Log.d(tag, "Could not find PowerManager")
                return false
            }
            return manager.isPowerSaveMode
        }

    companion object {

        private val tag = PowerSaveMonitor::class.java.simpleName

        // check for alternate implementations when power save is enabled
        private const val MIUI_POWER_SAVE_MODE_ACTION = "miui.intent.action.POWER_SAVE_MODE_CHANGED"
        private const val HUAWEI_POWER_MODE_ACTION = "huawei.intent.action.POWER_MODE_CHANGED_ACTION"

        /**
         * Action that matches the one in [PowerManager], defined here as a literal.
         */
        private const val power_save_action = "android.os.action.POWER_SAVE_MODE_CHANGED"
        private const val SMART_MODE_STATUS = "SmartModeStatus"
        private const val POWER_SAVE_MODE_OPEN = "POWER_SAVE_MODE_OPEN"
    }
}
