/*
 * Keeps a set of listeners and hands one shared receiver to powerSaveMonitor while that set is
 * non-empty: the first registration registers it and removing the last listener unregisters it.
 * Every broadcast the receiver gets produces a new event. It is built from the last cached battery
 * broadcast and the power-save state read at that moment, then sent to every listener. setHost
 * passes this monitor to the host's onPower.
 */
package power

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import app.core.navigation.MonitorDispatcher
import clock.ServerClock
import com.zalririx.sdk.internal.domains.events.PowerEvent
import tracking.power.PowerEvent2
import tracking.power.PowerEventListener
import tracking.power.PowerSaveMonitor
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Follows the battery level, the plug state and the power-saving mode while listeners are
 * registered; each change reaches them as a PowerEvent.
 */
internal class PowerMonitorImpl(
    private val context: Context,
    private val serverClock: ServerClock
) : PowerEvent2() {

    /**
     * Registration and removal are synchronized, but handle iterates without the lock; the
     * copy-on-write set allows that, and adding a listener twice has no effect.
     */
    private val listeners = CopyOnWriteArraySet<PowerEventListener>()
    private val powerSaveMonitor = PowerSaveMonitor(context)
    /**
     * Stays null until the first battery broadcast; until then handle reports level -1f and
     * unplugged.
     */
    private var lastBatteryIntent: Intent? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Other broadcasts keep the cached battery data but still produce an event.
            if (intent?.action == Intent.ACTION_BATTERY_CHANGED) {
                lastBatteryIntent = intent
            }
            handle()
        }
    }

    override fun handle() {
        val battery = lastBatteryIntent
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Example: level 45 and scale 100 give 0.45f; a missing extra or a scale of 0 gives -1f,
        // so there is no division by zero.
        val batteryLevel = if (level >= 0 && scale > 0) level / scale.toFloat() else -1f
        // Any non-zero plug value counts as plugged.
        val plugged = (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
        val event = PowerEvent(serverClock.currentClock(), batteryLevel, plugged, powerSaveMonitor.isPowerSaveActive)
        listeners.forEach { it.onPowerEvent(event) }
    }

    @Synchronized
    override fun handleResult(arg: PowerEventListener) {
        // add returns false for a listener already present, so the receiver is registered only
        // when the set goes from 0 to 1.
        if (listeners.add(arg) && listeners.size == 1) {
            powerSaveMonitor.register(receiver)
        }
    }

    @Synchronized
    override fun handleArgs(arg: PowerEventListener) {
        // Unregisters only when a listener that was present is removed and the set becomes empty.
        if (listeners.remove(arg) && listeners.isEmpty()) {
            powerSaveMonitor.unregister(receiver)
        }
    }

    override fun setHost(host: MonitorDispatcher?) {
        host?.onPower(this)
    }
}
