/*
 * Runs as a WorkManager job that turns scheduling input into an enqueued flush. It reads the same
 * four keys that FlushingWorker.InputFactory writes, then passes them to
 * WorkScheduler.enqueueFlushing. The UUID of the resulting request is returned as output data, so
 * whatever observes this work can find the flush request.
 */
package com.zalririx.sdk.internal.services.tracking.flushing.workmanager

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import java.util.UUID
import scheduling.WorkScheduler

class SchedulingWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    /**
     * A new WorkScheduler is built from the application context each time WorkManager creates this
     * worker.
     */
    private var scheduler = WorkScheduler(appContext)

    override fun doWork(): Result {
        return try {
            val trackerId = TrackerId.create(inputData.getString("TRACKER_ID_KEY")!!)
            // As in FlushingWorker, a missing interval defaults to 30000 ms.
            val interval = Duration.ofMillis(inputData.getLong("INTERVAL_KEY",
                30000L)
            )
            val startImmediately = inputData.getBoolean("START_IMMEDIATELY_KEY", /* defaultValue= */ false)
            val eventsAreLate = inputData.getBoolean("LATE_EVENTS_KEY", /* defaultValue= */ false)
            Log.d("SchedulingWorker", "SCHEDULE doWork() trackerId=$trackerId, interval=${interval.toMillis()}, startImmediately=$startImmediately, lateEvents=$eventsAreLate")

            // startImmediately and eventsAreLate are passed through without being interpreted
            // here. WorkScheduler decides what they change.
            val workId = scheduler.enqueueFlushing(trackerId, interval, startImmediately, eventsAreLate)
            Result.success(buildOutputData(workId))
        } catch (ex: Throwable) {
            Log.e("FlushingWorker", ex.message, ex)
            // Unlike FlushingWorker, any throwable here, such as a missing tracker id, ends the
            // work as failed and is never retried.
            Result.failure()
        }
    }

    private fun buildOutputData(workRequestId: UUID): Data {
        // The id is stored as a string, so readers must parse it back into a UUID.
        return Data.Builder()
            .putString("FLUSHING_REQUEST_ID_KEY", workRequestId.toString())
            .build()
    }

    internal companion object SchedulingFactory
}
