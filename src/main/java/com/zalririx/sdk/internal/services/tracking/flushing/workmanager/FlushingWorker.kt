/*
 * Runs as a WorkManager job that flushes a tracker's queued events and decides whether flushing
 * should continue. doWork gets the SDK component, reads the input that InputFactory.buildInputData
 * writes, and follows one of two paths. One path flushes late events and tells the scheduler they
 * are done. The other path runs a normal flush, broadcasts an event that matches its FlushResult,
 * then stops or reschedules flushing for the tracker. Any throwable asks WorkManager to retry.
 */
package com.zalririx.sdk.internal.services.tracking.flushing.workmanager

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import app.di2.ZalririxSdkComponentHolder
import app.tracking.events.EventBroadcaster
import app.tracking.events.MultipleBatchesFlusher
import app.tracking.events.MultipleBatchesFlusher.FlushResult
import app.logging.LogSink
import app.logging.logDebug
import app.logging.logErrorWithCause

class FlushingWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    /**
     * Both fields are assigned only inside doWork. Reading one before that throws, which is why
     * the catch block guards its own use of logService.
     */
    private lateinit var logService: LogSink
    private lateinit var notifier: EventBroadcaster

    private fun notifyLateEventsFlushed(
        trackerId: TrackerId,
        multipleEventsBatchesFlusher: MultipleBatchesFlusher
    ) {
        // The late flag is always passed as true here, and the normal path calls flushEvents
        // instead.
        val result = multipleEventsBatchesFlusher.flushEventsWithLateFlag(trackerId, true)
        // Only SUCCESS counts as done here. Every other FlushResult broadcasts the failed event
        // for this tracker.
        if (result == FlushResult.SUCCESS) {
            notifier.broadcastEvent("com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_DONE", trackerId)
        } else {
            notifier.broadcastEvent("com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_FAILED", trackerId)
        }
    }

    private fun performFlush(
        trackerId: TrackerId,
        multipleEventsBatchesFlusher: MultipleBatchesFlusher
    ): FlushResult {
        val flushedEventResult = multipleEventsBatchesFlusher.flushEvents(trackerId)
        logService.logDebug("FlushingWorker", "performFlushWork() events flushed: ${flushedEventResult.name}")
        when (flushedEventResult) {
            // ALREADY_IN_USE gets the same broadcast as SUCCESS, so a flush that is already
            // running elsewhere is reported as called, not as failed.
            FlushResult.SUCCESS, FlushResult.ALREADY_IN_USE -> {
                notifier.broadcastEvent("com.zalririx.sdk.events.PUBLISHING_EVENT_CALLED", trackerId)
            }
            FlushResult.SUCCESS_CLOSE_SENT -> {
                notifier.broadcastEvent("com.zalririx.sdk.events.PUBLISHING_EVENT_CLOSED_SENT", trackerId)
            }
            FlushResult.SUCCESS_CHECKOUT_SENT -> {
                notifier.broadcastEvent("com.zalririx.sdk.events.PUBLISHING_EVENT_CHECKOUT_SENT", trackerId)
            }
            FlushResult.ERROR -> {
                notifier.broadcastEvent("com.zalririx.sdk.events.PUBLISHING_EVENT_FLUSHING_EVENTS_FAILED", trackerId)
            }
            FlushResult.ERROR_TRACKER_CLOSED -> {
                // This case broadcasts an error with a numeric code instead of an event with the
                // trackerId. The code is passed on exactly as written.
                notifier.broadcastError("com.zalririx.sdk.events.PUBLISHING_EVENT_TRACKER_NOT_ACTIVE",
                    67207169
                )
            }
        }
        return flushedEventResult
    }

    override fun doWork(): Result {
        return try {
            // The component is fetched on every run because a worker can start in a process where
            // the SDK has not yet been set up.
            val component = ZalririxSdkComponentHolder.getOrCreateComponent(applicationContext)

            logService = component.logSink()
            notifier = component.eventBroadcaster()
            val multipleEventsBatchesFlusher = component.multipleBatchesFlusher()
            val workScheduler = component.trackerFlushScheduler()
            // If TRACKER_ID_KEY is missing, the !! throws. The catch below then logs it and
            // returns retry.
            val trackerId = TrackerId.create(inputData.getString("TRACKER_ID_KEY")!!)
            val eventsAreLate = inputData.getBoolean("LATE_EVENTS_KEY", /* defaultValue= */ false)
            // When no interval was supplied, it defaults to 30000 ms, which is 30 seconds.
            val interval = Duration.ofMillis(
                inputData.getLong("INTERVAL_KEY",
                    30000L
                )
            )

            logService.logDebug("FlushingWorker", "FLUSHING doWork() trackerId=$trackerId, eventsAreLate=$eventsAreLate, interval=${interval.toMillis()}")

            // The late path never calls scheduleFlushing. It returns success whatever the late
            // flush reported.
            if (eventsAreLate) {
                notifyLateEventsFlushed(trackerId, multipleEventsBatchesFlusher)
                workScheduler.onLateEventsFlushed()
                Result.success()
            } else {
                val result = performFlush(trackerId, multipleEventsBatchesFlusher)
                // Only a closed tracker or a sent close stops flushing. Every other result, ERROR
                // included, schedules the next flush with the same interval, for example 30000 ms
                // again.
                if (result == FlushResult.ERROR_TRACKER_CLOSED || result == FlushResult.SUCCESS_CLOSE_SENT) {
                    workScheduler.stopFlushing(trackerId)
                }
                else {
                    workScheduler.scheduleFlushing(trackerId, interval)
                }
                Result.success()
            }
        } catch (ex: Throwable) {
            try {
                logService.logErrorWithCause("FlushingWorker", "FLUSHING doWork() unexpected error: ${ex.message}", ex)
            } catch (logError: Throwable) {
                // if we are not able to created a log service
                // we can only resort to log exception to the logcat
                Log.e("FlushingWorker", ex.message, ex)
            }
            // A retry makes WorkManager run this work again after its backoff, with the same input
            // data.
            Result.retry()
        }
    }

    internal companion object InputFactory {

        /**
         * These keys must match the ones that doWork here and SchedulingWorker read.
         * START_IMMEDIATELY_KEY is read only by SchedulingWorker.
         */
        fun buildInputData(
            trackerId: TrackerId,
            interval: Duration,
            startImmediately: Boolean,
            lateEvents: Boolean
        ): Data {
            return Data.Builder()
                .putString("TRACKER_ID_KEY", trackerId.value())
                .putLong("INTERVAL_KEY", interval.toMillis())
                .putBoolean("START_IMMEDIATELY_KEY", startImmediately)
                .putBoolean("LATE_EVENTS_KEY", lateEvents)
                .build()
        }
    }

}
