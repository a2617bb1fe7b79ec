/*
 * Strategy that raises accuracy to HIGH at most once per ten-minute window, then after 30 seconds
 * logs and calls clockInfo on the monitor.
 */
package app.positioning

import android.os.Handler
import app.logging.LogSink
import app.logging.logInfo
import positioning.PositionMonitor
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName
import timesync.DeviceClock

internal class LimitedHighAccuracyStrategy(
    positionMonitor: PositionMonitor,
    handler: Handler,
    logService: LogSink,
    private val deviceClock: DeviceClock
) :
    BackgroundHighAccuracyStrategy(positionMonitor, handler, logService) {

    override val strategyName: BackgroundHighAccuracyStrategyName = BackgroundHighAccuracyStrategyName.LIMITED

    /**
     * Null until the first request, and set only when a request is actually made, so paused calls
     * don't extend the window.
     */
    private var lastRequestTime: Instant? = null

    override fun start() {
        // Example: a request at minute 0 makes a start at minute 5 pause; at minute 10 the 600000
        // ms gap is reached and HIGH is requested again.
        if (lastRequestTime == null || lastRequestTime!!.durationTo(deviceClock.now()).toMillis() >= HIGH_ACCURACY_TIME_WINDOW_MILLIS) {
            logService.logInfo(TAG, "will request HIGH accuracy")
            positionMonitor.setAccuracyLevel(PositioningAccuracyLevel.HIGH)
            handler.postDelayed({ requestHighestAccuracy() }, 30_000L)
            lastRequestTime = deviceClock.now()
        } else {
            logService.logInfo(TAG, "HIGH accuracy requests paused")
        }
    }

    private fun requestHighestAccuracy() {
        logService.logInfo(TAG, "will request highest positionListener accuracy")
        positionMonitor.clockInfo()
    }

    companion object {
        private const val TAG = "LimitedHighAccuracyStrategy"
    }
}
