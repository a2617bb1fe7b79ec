/*
 * Schedules a one-shot delayed TickerWorker request under the unique name workTag and exposes a
 * hot flow of ticks. startTimer replaces any pending request, and stopTimer cancels it by the same
 * name; both report to the diagnostics callback. Ticks reach getTicks collectors only when
 * emitTick is called, which this class does not do itself.
 */
package draterio

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.auth.durationBetween
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.services.draterio.TickerWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class WorkManagerTicker(
    context: Context,
    private val workTag: String,
    private val diagnostics: (String) -> Unit
) : DrateRioTicker {

    private val workManager: WorkManager = WorkManager.getInstance(context)
    /**
     * One buffer slot with DROP_OLDEST means tryEmit never fails: a tick with no collector is
     * dropped because replay is 0, and a burst while collectors lag leaves only the latest
     * pending.
     */
    private val tickFlow = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    companion object {
        private val logTag = "WorkerTickerImpl"
    }

    override fun now(): Instant {
        return Instant.now()
    }

    /**
     * Milliseconds since boot, counting deep sleep and unaffected by wall-clock changes, unlike
     * now().
     */
    override fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun getTicks(): SharedFlow<Unit> = tickFlow.asSharedFlow()

    override fun emitTick() {
        tickFlow.tryEmit(Unit)
    }

    override fun startTimer(at: Instant) {
        val initialDelayMilliseconds = at.durationBetween(Instant.now()).toMillis()
        Log.d(logTag, "starting timer $workTag. Initial delay: $initialDelayMilliseconds")
        diagnostics("starting timer")

        // REPLACE cancels any still-pending request with the same unique name, so at most one
        // timer per workTag is queued.
        workManager.enqueueUniqueWork(
            workTag,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(TickerWorker::class.java)
                .addTag(workTag)
                .setInitialDelay(initialDelayMilliseconds, TimeUnit.MILLISECONDS)
                .build(),
        )
    }

    override fun stopTimer() {
        Log.d(logTag, "stopping timer $workTag")
        diagnostics("stopping timer")

        // Cancels by the same unique name used in startTimer; stopping does not emit a tick.
        workManager.cancelUniqueWork(workTag)
    }
}
