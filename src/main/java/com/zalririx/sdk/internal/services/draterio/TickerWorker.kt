package com.zalririx.sdk.internal.services.draterio

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.di2.ZalririxSdkComponentHolder

internal class TickerWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        // Work with neither tag ends as success without ticking, so WorkManager does not retry it.
        val component = ZalririxSdkComponentHolder.getOrCreateComponent(appContext)
        // The work tag decides which ticker is advanced and how the run is logged
        val (ticker, log) = when {
            "TIMER_WORK_TAG" in tags -> component.drateRioTicker() to
                    { message: String ->
                        component.trackingPort().logEvent(message)
                        // The drateRio path logs to the ticker's log and to logcat, while the idle
                        // path logs only to logcat.
                        Log.d("WorkerTickerImpl", message)
                    }
            "TRACKING_IDLE_TIMER_WORK_TAG" in tags -> component.trackingIdleTicker() to TickerLogger.instance
            else -> return Result.success()
        }
        log("executing timer")
        ticker.emitTick()
        log("executed timer")
        return Result.success()
    }

    /**
     * Returns Log.d's Int so it has the same (String) -> Int type as the drateRio lambda.
     */
    private class TickerLogger : (String) -> Int {
        override fun invoke(message: String): Int {
            return Log.d("WorkerTickerImpl", message)
        }

        companion object {
            /**
             * One shared instance is enough, since the logger holds no state.
             */
            val instance = TickerLogger()
        }
    }
}
