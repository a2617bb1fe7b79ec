/*
 * Maps a strategy name to a new strategy instance wired with the shared monitor, handler and log
 * sink.
 */
package app.positioning

import android.os.Handler
import app.logging.LogSink
import positioning.PositionMonitor
import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName
import timesync.SystemDeviceClock

internal class BackgroundHighAccuracyStrategyFactory(
    private val positionMonitor: PositionMonitor,
    private val handler: Handler,
    private val logService: LogSink
) {

    /**
     * Builds a fresh object per call, so the limited strategy's last request time persists only
     * while the caller keeps that instance; a new enum value needs its own branch here.
     */
    fun createStrategy(strategyName: BackgroundHighAccuracyStrategyName): BackgroundHighAccuracyStrategy {
        return when (strategyName) {
            // Only this branch supplies a clock, which the strategy uses for its request window.
            BackgroundHighAccuracyStrategyName.LIMITED -> LimitedHighAccuracyStrategy(
                positionMonitor,
                handler,
                logService,
                SystemDeviceClock()
            )

            BackgroundHighAccuracyStrategyName.DISABLED -> DisabledHighAccuracyStrategy(
                positionMonitor,
                handler,
                logService
            )

            BackgroundHighAccuracyStrategyName.REPEATING -> RepeatingHighAccuracyStrategy(
                positionMonitor,
                handler,
                logService
            )
        }
    }
}
