/*
 * Remembers one flushing tracker id. startFlushing records it and enqueues work on workScheduler.
 * stopFlushing clears it only when the id matches, and cancels that tracker's work. A lifecycle
 * listener, registered once at construction, reacts when the app is passivated while an id is
 * recorded: it asks flushWorkerFactory for an immediate flush, using the tracker's current sync
 * interval. Starting a second tracker overwrites the recorded id, so only the most recently
 * started tracker is flushed on passivation.
 */
package scheduling

import app.logging.LogSink
import app.logging.logDebug
import app.tracking.events.FlushingScheduler
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
import tracker.TrackerImpl
import tracking.power.LifeCycleEventListener
import tracking.power.LifeCycleListener

/**
 * Flushing through WorkManager: a FlushingWorker per tracker, which schedules its successor. When
 * the app goes to the background while a tracker flushes, its events are flushed at once.
 */
internal class FlushingSchedulerImpl(
    private val workScheduler: WorkScheduler,
    private val flushWorkerFactory: FlushWorkerFactory,
    lifeCycleMonitor: LifeCycleListener,
    private val tracker: TrackerImpl,
    private val logService: LogSink,
) : FlushingScheduler {
    /**
     * Written by start and stop and read by the lifecycle callback; volatile makes the latest
     * write visible to whichever thread reads it.
     */
    @Volatile
    private var flushingTrackerId: TrackerId? = null

    init {
        lifeCycleMonitor.handleResult(object : LifeCycleEventListener() {
            override fun onLifeCycleEvent(event: LifeCycleEvent) {
                // A local copy, so that the null check and the flush use the same value even if
                // stop runs in between.
                val trackerId = flushingTrackerId
                if (event.lifeCycleState == LifeCycleEvent.LifeCycleState.PASSIVATED && trackerId != null) {
                    flushWorkerFactory.flushNow(trackerId, tracker.getSyncInterval())
                }
            }
        })
    }

    override fun startFlushing(trackerId: TrackerId, interval: Duration, startImmediately: Boolean) {
        logService.logDebug("FlushingScheduler", "startFlushing $trackerId every ${interval.toMillis()} ms, now=$startImmediately")
        flushingTrackerId = trackerId
        workScheduler.enqueueFlushing(trackerId, interval, startImmediately, false)
    }

    override fun stopFlushing(trackerId: TrackerId) {
        logService.logDebug("FlushingScheduler", "stopFlushing $trackerId")
        // Stopping some other tracker leaves the recorded id in place, while its work is still
        // cancelled.
        if (flushingTrackerId == trackerId) flushingTrackerId = null
        workScheduler.stopFlushing(trackerId)
    }
}
