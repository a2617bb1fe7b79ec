/*
 * Raises a location-outdated warning when schedule is not called again within twelve minutes. Each
 * schedule call restarts the timer on the handler and clears any standing warning; if the delay
 * elapses, run adds the warning and logs it. cancel drops a pending timer but leaves any warning
 * already raised.
 */
package tracker

import android.os.Handler
import app.journey.TrackerWarningsStore
import app.logging.LogSink
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.domains.Log
import java.util.concurrent.TimeUnit

internal class LocationOutdatedManager(
    private val handler: Handler,
    private val logService: LogSink,
    private val warningManager: TrackerWarningsStore
) : Runnable {
    private val timeoutMillis = TimeUnit.MINUTES.toMillis(12)

    fun cancel() {
        handler.removeCallbacks(this)
    }

    fun emitOutdatedWarning() {
        warningManager.addWarnings(setOf(JourneyTracking.Warning.LocationOutdated))
        logService.log(
            Log.create(
                Log.Level.debug,
                LocationOutdatedManager::class.java.simpleName,
                "onLocationOutdated()"
            )
        )
    }

    fun schedule() {
        // Removing the pending run first keeps at most one queued, so repeated calls push the
        // deadline back instead of stacking timers.
        handler.removeCallbacks(this)
        handler.postDelayed(this, timeoutMillis)
        warningManager.removeWarnings(setOf(JourneyTracking.Warning.LocationOutdated))
    }

    override fun run() {
        emitOutdatedWarning()
    }
}
