package monitoring

import android.os.Handler
import android.os.Looper
import activity.ActivityListener
import activity.ActivitySource
import app.logging.LogSink
import app.logging.logDebug
import app.logging.logError
import clock.ServerClock
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.CheckoutWarningListener
import com.zalririx.sdk.internal.domains.events.ActivityEvent

/**
 * The warning fires when the user has not been seen moving (in a vehicle, on a bicycle or on foot)
 * for the whole interval; every sign of movement starts the interval again, and after a warning
 * the next one comes an interval later.
 */
internal class CheckoutWarningMonitorImpl(
    private val serverClock: ServerClock,
    private val activitySource: ActivitySource,
    private val logService: LogSink,
) : CheckoutWarningMonitor {
    private val handler = Handler(Looper.getMainLooper())
    private var interval: Duration? = null
    private var warning: Runnable? = null

    private val activityListener = object : ActivityListener() {
        override fun onActivity(event: ActivityEvent) {
            if (maxOf(event.inVehicle, event.onBicycle, event.onFoot, event.walking, event.running) > event.still) {
                arm()
            }
        }

        override fun onError(exception: Exception) {
            logService.logError(TAG, "activity error: ${exception.message}")
        }
    }

    @Synchronized
    private fun arm() {
        val runnable = warning ?: return
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, interval!!.toMillis())
    }

    @Synchronized
    override fun start(interval: Duration, listener: CheckoutWarningListener) {
        stop()
        logService.logDebug(TAG, "start interval=${interval.toMillis()} at ${serverClock.currentClock().time}")
        this.interval = interval
        warning = Runnable {
            listener.onCheckoutWarning()
            arm()
        }
        activitySource.registerActivityListener(activityListener)
        arm()
    }

    @Synchronized
    override fun stop() {
        warning?.let {
            handler.removeCallbacks(it)
            activitySource.unregisterActivityListener(activityListener)
        }
        warning = null
    }

    companion object {
        private const val TAG = "CheckoutWarningMonitor"
    }
}
