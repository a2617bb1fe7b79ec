/*
 * Base for observers of system broadcasts. start registers a receiver and keeps the sink. For each
 * broadcast, the subclass fills a JSON object, which is sent with the server clock's current time.
 * stop drops the sink and unregisters the receiver.
 */
package observers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import clock.ServerClock
import com.google.gson.JsonObject
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.TrackingEventSource

/**
 * Turns the system broadcasts of [filter] into DataEvents of [subtype] while started.
 */
internal abstract class BroadcastDataObserver(
    private val context: Context,
    private val serverClock: ServerClock,
    private val subtype: String,
    private val filter: IntentFilter
) : DataEventObserver {

    private var sink: ((DataEvent) -> Unit)? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val data = JsonObject().apply { describe(intent, this) }
            // The sink is read at delivery time, so a broadcast that arrives after stop sends
            // nothing.
            sink?.invoke(DataEvent(TrackingEventSource.SYSTEM, serverClock.currentClock(), subtype, data))
        }
    }

    protected abstract fun describe(intent: Intent?, data: JsonObject)

    @Synchronized
    override fun start(sink: (DataEvent) -> Unit) {
        // A non-null sink means the receiver is already registered, so a second start only swaps
        // the sink and does not register twice.
        if (this.sink == null) {
            context.registerReceiver(receiver, filter)
        }
        this.sink = sink
    }

    @Synchronized
    override fun stop() {
        if (sink != null) {
            sink = null
            try {
                context.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // not registered
            }
        }
    }
}
