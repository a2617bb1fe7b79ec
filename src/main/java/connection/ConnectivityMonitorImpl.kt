/*
 * Turns the system's connectivity and flight-mode broadcasts into ConnectivityEvent values for a
 * set of listeners. The receiver is registered only while the set is non-empty. Adding the first
 * listener registers it and removing the last unregisters it, both under the instance lock. Each
 * broadcast builds one event from the system's state at that moment and passes that same object to
 * every listener.
 */
package connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.telephony.TelephonyManager
import app.logging.LogSink
import app.logging.logDebug
import clock.ServerClock
import com.zalririx.sdk.internal.domains.ConnectivityEvent
import com.zalririx.sdk.internal.domains.TrackingEventSource
import connectivity.ConnectivityListener
import connectivity.ConnectivityMonitor
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Listens to the system's connectivity broadcasts while listeners are registered and sends each
 * of them a ConnectivityEvent with the current connection, flight mode and operator codes.
 */
internal class ConnectivityMonitorImpl(
    private val context: Context,
    private val serverClock: ServerClock,
    private val logService: LogSink
) : ConnectivityMonitor {

    /**
     * Copy-on-write, so onReceive loops over a snapshot while listeners are added or removed.
     */
    private val listeners = CopyOnWriteArraySet<ConnectivityListener>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val event = currentEvent()
            listeners.forEach { it.onConnectivity(event) }
        }
    }

    @Synchronized
    override fun addListener(listener: ConnectivityListener) {
        // A duplicate add returns false, so it neither counts nor registers twice; only the change
        // from zero to one listener registers the receiver.
        if (listeners.add(listener) && listeners.size == 1) {
            logService.logDebug(logTag, "start monitoring")
            @Suppress("DEPRECATION")
            context.registerReceiver(receiver, IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
            })
        }
    }

    @Synchronized
    override fun removeListener(listener: ConnectivityListener) {
        // Removing an absent listener does nothing; only the change from one listener to zero
        // unregisters.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            logService.logDebug(logTag, "stop monitoring")
            try {
                context.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // not registered
            }
        }
    }

    private fun currentEvent(): ConnectivityEvent {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Wi-Fi is tested before cellular, so a network with both transports is reported as wifi;
        // no manager or no capabilities gives none.
        val connection = when {
            capabilities == null -> ConnectivityEvent.Connection.none
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectivityEvent.Connection.wifi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectivityEvent.Connection.cellular
            else -> ConnectivityEvent.Connection.other
        }
        // A missing setting reads as 0, which means flight mode is off.
        val flightMode = Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // The operator string is split after its third character, so "12345" gives "123" and "45";
        // shorter strings or no telephony service leave both parts null.
        val operator = telephony?.networkOperator?.takeIf { it.length >= 5 }
        return ConnectivityEvent(
            TrackingEventSource.APP,
            serverClock.currentClock(),
            connection,
            flightMode,
            null,
            operator?.substring(0, 3),
            operator?.substring(3)
        )
    }

    companion object {
        private const val logTag = "ConnectivityMonitor"
    }
}
