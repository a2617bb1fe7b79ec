package scheduling

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.services.tracking.flushing.workmanager.FlushingWorker
import com.zalririx.sdk.internal.services.tracking.flushing.workmanager.SchedulingWorker
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Flushing on WorkManager: one unique flushing work per tracker (a new one replaces the waiting
 * one), on a connected network, started after the interval unless started immediately. A running
 * FlushingWorker cannot replace its own unique work, so the next flush goes through a
 * SchedulingWorker, which enqueues it. Stopping sends the tracker's late events once.
 */
class WorkScheduler(private val context: Context) : TrackerFlushScheduler {

    private val workManager: WorkManager get() = WorkManager.getInstance(context)

    fun enqueueFlushing(trackerId: TrackerId, interval: Duration, startImmediately: Boolean, lateEvents: Boolean): UUID {
        val request = OneTimeWorkRequest.Builder(FlushingWorker::class.java)
            .setInputData(FlushingWorker.buildInputData(trackerId, interval, startImmediately, lateEvents))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInitialDelay(if (startImmediately) 0L else interval.toMillis(), TimeUnit.MILLISECONDS)
            .addTag(TAG)
            .build()
        workManager.enqueueUniqueWork(flushingWorkName(trackerId, lateEvents), ExistingWorkPolicy.REPLACE, request)
        return request.id
    }

    override fun scheduleFlushing(trackerId: TrackerId, interval: Duration) {
        val request = OneTimeWorkRequest.Builder(SchedulingWorker::class.java)
            .setInputData(FlushingWorker.buildInputData(trackerId, interval, false, false))
            .addTag(TAG)
            .build()
        workManager.enqueueUniqueWork(SCHEDULING_WORK_PREFIX + trackerId.value(), ExistingWorkPolicy.REPLACE, request)
    }

    override fun stopFlushing(trackerId: TrackerId) {
        workManager.cancelUniqueWork(SCHEDULING_WORK_PREFIX + trackerId.value())
        workManager.cancelUniqueWork(flushingWorkName(trackerId, false))
        // What the tracker stored after its close goes out once; its end lets the tracker finish
        enqueueFlushing(trackerId, Duration.ofMillis(0), true, true)
    }

    override fun onLateEventsFlushed() {
        Log.d(TAG, "late events flushed")
    }

    private fun flushingWorkName(trackerId: TrackerId, lateEvents: Boolean) =
        (if (lateEvents) LATE_FLUSHING_WORK_PREFIX else FLUSHING_WORK_PREFIX) + trackerId.value()

    companion object {
        const val TAG = "ZalririxFlushing"
        const val FLUSHING_WORK_PREFIX = "zalririx-flushing-"
        const val LATE_FLUSHING_WORK_PREFIX = "zalririx-late-flushing-"
        const val SCHEDULING_WORK_PREFIX = "zalririx-scheduling-"
    }
}
