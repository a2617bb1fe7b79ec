package app.tracking.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The local broadcasts of the flushing workers (LocalEventBroadcaster sends them): a tracker
 * processor listens while it runs; broadcast hands a receiver the results of the flushes still to
 * come (late batches), e.g. TrackersManager after the server refused the tracker status.
 */
class FlushingEventBroadcast(context: Context) {
    private val localBroadcastManager = LocalBroadcastManager.getInstance(context.applicationContext)

    fun register(receiver: BroadcastReceiver, filter: IntentFilter) {
        localBroadcastManager.registerReceiver(receiver, filter)
    }

    fun unregister(receiver: BroadcastReceiver) {
        localBroadcastManager.unregisterReceiver(receiver)
    }

    fun broadcast(receiver: BroadcastReceiver, filter: IntentFilter) {
        localBroadcastManager.registerReceiver(receiver, filter)
    }
}
