/*
 * Keeps the journey's not-ready state in step with the server's view of the active tracker.
 * Lifecycle events drive a single polling coroutine: activation starts it only while the state
 * lists TRACKING_ELSEWHERE, passivation cancels it, and each tick calls checkNow. checkNow marks
 * the journey not ready when the fetched tracker is not owned. When the fetch reports not-found
 * during that state, it stops polling, clears the state and resumes tracking.
 */
package tracker

import android.util.Log
import api.TrackerApi
import api.awaitTrackerData
import app.either.Either
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.journey.state.JourneyStateManager
import app.journey.state.NotReadyState
import tracking.power.LifeCycleEventListener
import tracking.power.LifeCycleListener

/**
 * Checks whether the active tracker is owned by this client. While tracking happens elsewhere it polls
 * the active tracker, and once that tracker is gone it clears the not-ready state and resumes tracking.
 */
internal class TrackerActiveMonitor(
    private val trackerHttpAdapter: TrackerApi,
    var journeyStateManager: JourneyStateManager?,
    var trackersManager: TrackersManager?,
    private val lifeCycleMonitor: LifeCycleListener,
    private val monitorPollInterval: Long = 15_000,
) {
    /**
     * Null means no poll is running; only the synchronized start and stop methods write it.
     */
    private var monitorJob: Job? = null
    private val logTag = "TrackerActiveMonitor"

    /**
     * Registration happens during construction, so lifecycle events can arrive before
     * journeyStateManager or trackersManager are set; while those are null the state counts as not
     * tracking elsewhere and their calls are skipped.
     */
    init {
        registerLifeCycleListener()
    }

    private fun isTrackingElsewhere(): Boolean {
        val state = journeyStateManager?.getState() as? NotReadyState
        return state?.getReasons()?.contains(NotReadyReason.TRACKING_ELSEWHERE) == true
    }

    private fun registerLifeCycleListener() {
        lifeCycleMonitor.handleResult(object : LifeCycleEventListener() {
            override fun onLifeCycleEvent(event: LifeCycleEvent) {
                when (event.lifeCycleState) {
                    LifeCycleEvent.LifeCycleState.ACTIVATED -> {
                        if (isTrackingElsewhere()) {
                            startMonitoring()
                        }
                    }

                    LifeCycleEvent.LifeCycleState.PASSIVATED -> stopMonitoring()

                    else -> {}
                }
            }
        })
    }

    suspend fun checkNow() {
        when (val result = trackerHttpAdapter.awaitTrackerData()) {
            is Either.Right -> {
                // Only a tracker that is not owned changes state; an owned tracker leaves the
                // state as it is, and this path never starts polling.
                if (!result.value.owned) {
                    journeyStateManager?.markNotReady(NotReadyReason.TRACKING_ELSEWHERE)
                }
            }

            is Either.Left -> {
                // Other error kinds are ignored, so a failed request keeps the current state and
                // any running poll retries on its next tick.
                if (result.value.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR) {
                    if (isTrackingElsewhere()) {
                        stopMonitoring()
                        journeyStateManager?.clearNotReady()
                        trackersManager?.resumeTracking()
                    }
                }
            }
        }
    }

    @Synchronized
    fun startMonitoring() {
        if (monitorJob == null) {
            Log.d(logTag, "startMonitoringTrackerIfIdle")
            monitorJob = GlobalScope.launch {
                while (isActive) {
                    // The delay comes before the check, so the first check runs one interval after
                    // start, which is 15 seconds with the default.
                    delay(monitorPollInterval)
                    checkNow()
                }
            }
        }
    }

    @Synchronized
    fun stopMonitoring() {
        monitorJob?.let {
            Log.d(logTag, "stopMonitoringTrackerIfRunning")
            it.cancel()
            monitorJob = null
        }
    }
}
