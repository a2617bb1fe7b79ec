package observers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import clock.ServerClock
import com.google.gson.JsonObject

/**
 * The idle observer: the device entering or leaving doze becomes an "idle" data event.
 */
internal class SettingsSource(private val context: Context, serverClock: ServerClock) : BroadcastDataObserver(
    context, serverClock, "idle",
    IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
) {
    override fun describe(intent: Intent?, data: JsonObject) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        data.addProperty("deviceIdle", powerManager?.isDeviceIdleMode ?: false)
    }
}
