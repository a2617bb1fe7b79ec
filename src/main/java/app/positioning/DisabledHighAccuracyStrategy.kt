/*
 * Strategy that never changes the accuracy level; start only logs.
 */
package app.positioning

import android.os.Handler
import app.logging.LogSink
import app.logging.logInfo
import positioning.PositionMonitor
import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName

internal class DisabledHighAccuracyStrategy(
    positionMonitor: PositionMonitor,
    handler: Handler,
    logService: LogSink
) :
    BackgroundHighAccuracyStrategy(positionMonitor, handler, logService) {

    override val strategyName: BackgroundHighAccuracyStrategyName = BackgroundHighAccuracyStrategyName.DISABLED

    /**
     * Touches neither the monitor nor the handler, so repeated calls have no effect beyond one log
     * line each.
     */
    override fun start() {
        logService.logInfo(TAG, "will not request high accuracy")
    }

    companion object {
        private const val TAG = "DisabledHighAccuracyStrategy"
    }
}
