package app.timetick

/**
 * Told of each minute tick that TimeTickBroadcastReceiver receives.
 */
interface TimeTickListener {
    fun onTimeTick()
}
