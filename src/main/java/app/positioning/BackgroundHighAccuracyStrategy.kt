/*
 * Base for background accuracy strategies: subclasses supply start and a name, and share the
 * monitor, handler and log sink passed in by the factory.
 */
package app.positioning

import android.os.Handler
import app.logging.LogSink
import positioning.PositionMonitor
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName

internal abstract class BackgroundHighAccuracyStrategy(
    protected val positionMonitor: PositionMonitor,
    protected val handler: Handler,
    protected val logService: LogSink,
) {
    abstract val strategyName: BackgroundHighAccuracyStrategyName

    abstract fun start()

    private fun getAccuracyThreshold(currentAccuracyLevel: PositioningAccuracyLevel): Float = when (currentAccuracyLevel) {
        PositioningAccuracyLevel.HIGH -> 200f
        else -> 1000f
    }

    /**
     * True only when the level isn't HIGH, tracking is on and the accuracy value exceeds the
     * threshold; HIGH is excluded first, so 1000f applies: 1500f gives true, 800f gives false.
     */
    fun isAccuracyBelowThreshold(currentAccuracyLevel: PositioningAccuracyLevel, position: PositionEvent, isTracking: Boolean): Boolean {
        return currentAccuracyLevel != PositioningAccuracyLevel.HIGH &&
            isTracking &&
            position.accuracy > getAccuracyThreshold(currentAccuracyLevel)
    }

    companion object {
        /**
         * Ten minutes; the limited strategy's minimum gap between HIGH requests.
         */
        const val HIGH_ACCURACY_TIME_WINDOW_MILLIS: Long = 600_000
        const val HIGH_ACCURACY_DURATION_MILLIS: Long = 60_000L
    }
}
