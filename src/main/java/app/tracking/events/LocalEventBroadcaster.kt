/*
 * Sends tracking events and errors as in-process broadcasts whose action is the given event name,
 * so only receivers registered with the same LocalBroadcastManager get them. Event broadcasts
 * carry the tracker id as a string extra; error broadcasts carry the integer code.
 */
package app.tracking.events

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * Implementation which uses a local broadcast manager to send events to the application
 */
class LocalEventBroadcaster(appContext: Context) : EventBroadcaster {
    /**
     * getInstance gives the process-wide manager, so receivers registered through it elsewhere,
     * for example with EventBroadcaster.buildFilter(), see these intents.
     */
    private val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(appContext)

    override fun broadcastEvent(eventName: String, trackerId: TrackerId) {
        val broadcast = Intent(eventName)
        // The id is stored through toString(), so a receiver must read this extra as a String.
        broadcast.putExtra("com.zalririx.sdk.extras.TRACKER_ID", trackerId.toString())
        localBroadcastManager.sendBroadcast(broadcast)
    }

    override fun broadcastError(eventName: String, errorCode: Int) {
        val broadcast = Intent(eventName)
        broadcast.putExtra("com.zalririx.sdk.extras.TRACKER_ERROR_CODE", errorCode)
        localBroadcastManager.sendBroadcast(broadcast)
    }
}
