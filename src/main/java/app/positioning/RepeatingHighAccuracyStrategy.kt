/*
 * Strategy that requests HIGH accuracy on every start with no pause window, then schedules a
 * follow-up on the handler.
 */
package app.positioning

import android.os.Handler
import app.logging.LogSink
import app.logging.logInfo
import positioning.PositionMonitor
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName

internal class RepeatingHighAccuracyStrategy(
    positionMonitor: PositionMonitor,
    handler: Handler,
    logService: LogSink
) :
    BackgroundHighAccuracyStrategy(positionMonitor, handler, logService) {

    override val strategyName: BackgroundHighAccuracyStrategyName = BackgroundHighAccuracyStrategyName.REPEATING

    override fun start() {
        logService.logInfo(TAG, "will request HIGH accuracy")
        positionMonitor.setAccuracyLevel(PositioningAccuracyLevel.HIGH)
        // 60 seconds later, on the handler's thread, the follow-up logs and calls clockInfo; each
        // start posts another callback, and none are cancelled here.
        handler.postDelayed({ requestHighestAccuracy() }, HIGH_ACCURACY_DURATION_MILLIS * 1L)
    }

    /**
     * Runs only from the posted callback.
     */
    private fun requestHighestAccuracy() {
        logService.logInfo(TAG, "will request highest positionListener accuracy")
        positionMonitor.clockInfo()
    }

    companion object {
        private const val TAG = "RepeatingHighAccuracyStrategy"
    }
}
