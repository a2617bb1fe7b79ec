/*
 * Listens for screen-on, screen-off and user-present broadcasts and turns each into a "screen"
 * event whose state is on, off or unlocked.
 */
package observers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import clock.ServerClock
import com.google.gson.JsonObject

/**
 * The screen-state observer: screen on, off and unlocked become "screen" data events.
 */
internal class ConfigHolder(context: Context, serverClock: ServerClock) : BroadcastDataObserver(
    context, serverClock, "screen",
    IntentFilter().apply {
        addAction(Intent.ACTION_SCREEN_ON)
        addAction(Intent.ACTION_SCREEN_OFF)
        addAction(Intent.ACTION_USER_PRESENT)
    }
) {
    override fun describe(intent: Intent?, data: JsonObject) {
        // Any action other than on and off maps to unlocked, and so does a null intent.
        data.addProperty("state", when (intent?.action) {
            Intent.ACTION_SCREEN_ON -> "on"
            Intent.ACTION_SCREEN_OFF -> "off"
            else -> "unlocked"
        })
    }
}
