/*
 * Passes each system time-tick broadcast, sent once a minute, to the given listener. Intents with
 * any other action, and null intents, are ignored.
 */
package ch.bls.vbe.data.local.timetick

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.timetick.TimeTickListener

class TimeTickBroadcastReceiver(
    private val delegate: TimeTickListener
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_TIME_TICK) {
            timber.log.Timber.d("Time-tick broadcast received")
            delegate.onTimeTick()
        }
    }
}
