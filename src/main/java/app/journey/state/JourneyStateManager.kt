package app.journey.state

import android.os.Handler
import android.util.Log
import app.tracking.events.FlushingScheduler
import com.zalririx.sdk.api.services.tracking.JourneyTracking.CheckingOutReason
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import state.FlushPolicy
import tracker.TrackerImpl
import tracker.TrackerState2
import java.util.EnumSet
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The journey's state machine (TrackerStateMachine to the tracking side): the listeners of the
 * journey layer move it, every change goes to the state listeners as a TrackerState2 on the main
 * loop, and the FlushPolicy turns changes into starting and stopping the tracker's flushing.
 */
internal class JourneyStateManager(
    private val tracker: TrackerImpl,
    private val flushPolicy: FlushPolicy,
    private val mainLoopHandler: Handler,
    private val flushingScheduler: FlushingScheduler,
) {
    fun interface StateListener {
        fun onTrackerStateChanged(state: TrackerState2)
    }

    val stateListeners: MutableSet<StateListener> = CopyOnWriteArraySet()

    @Volatile
    private var state: JourneyState = NotReadyState(EnumSet.of(NotReadyReason.LOADING_STATIONS))

    fun getState(): JourneyState = state

    fun currentState(): JourneyState = state

    @Synchronized
    private fun moveTo(next: JourneyState) {
        val previous = state
        state = next
        Log.d(TAG, "$previous -> $next")
        tracker.getTrackerId()?.let { trackerId ->
            when (val decision = flushPolicy.decide(previous, next, tracker.getSyncInterval())) {
                is FlushPolicy.Decision.Schedule -> flushingScheduler.startFlushing(trackerId, decision.interval, decision.startImmediately)
                FlushPolicy.Decision.Stop -> flushingScheduler.stopFlushing(trackerId)
                FlushPolicy.Decision.Keep -> {}
            }
        }
        notifyState()
    }

    /** The state as the tracking side sees it (DrateRio, the position monitor). */
    fun stateSnapshot(): TrackerState2 = when (val current = state) {
        JourneyState.Ready -> TrackerState2.Idle
        is NotReadyState, JourneyState.Unauthorized -> TrackerState2.Disabled
        JourneyState.CheckingIn -> TrackerState2.Starting
        is JourneyState.Tracking -> TrackerState2.Active(tracker)
        is JourneyState.TrackingIdle -> TrackerState2.Suspended()
        is JourneyState.CheckingOut -> TrackerState2.Stopping()
        JourneyState.Closing -> TrackerState2.Stopped()
        else -> TrackerState2.Failed().also { Log.w(TAG, "no snapshot for $current") }
    }

    fun notifyState() {
        val snapshot = stateSnapshot()
        mainLoopHandler.post { stateListeners.forEach { it.onTrackerStateChanged(snapshot) } }
    }

    fun moveToReady() = moveTo(JourneyState.Ready)

    fun setReady() = moveToReady()

    fun clearNotReady() = moveToReady()

    fun moveToUnauthorized() = moveTo(JourneyState.Unauthorized)

    fun moveToNotReady(reason: NotReadyReason) = moveTo(NotReadyState(EnumSet.of(reason)))

    fun notReady(reason: NotReadyReason) = moveToNotReady(reason)

    /** Adds to the reasons when already not ready, else moves to not ready for this reason. */
    @Synchronized
    fun addNotReadyReason(reason: NotReadyReason) {
        val current = state
        if (current is NotReadyState) {
            setNotReadyReasons(current.getReasons().apply { add(reason) })
        } else {
            moveToNotReady(reason)
        }
    }

    fun markNotReady(reason: NotReadyReason) = addNotReadyReason(reason)

    /** No reasons left means ready. */
    fun setNotReadyReasons(reasons: Set<NotReadyReason>) =
        if (reasons.isEmpty()) moveToReady() else moveTo(NotReadyState(reasons))

    /** Check-in is accepted only when ready; the tracker then creates the tracker at the backend. */
    @Synchronized
    fun checkIn(params: CheckInParamsWithPositions) {
        check(state == JourneyState.Ready) { "check-in needs the ready state, now $state" }
        moveTo(JourneyState.CheckingIn)
        tracker.checkIn(params)
    }

    fun setTracking(tracker: Tracker) = moveTo(JourneyState.Tracking(tracker))

    fun setTrackingIdle(reasons: EnumSet<TrackingIdleReason>) = moveTo(JourneyState.TrackingIdle(reasons))

    fun setCheckingOut(reasons: Set<CheckingOutReason>) = moveTo(JourneyState.CheckingOut(reasons))

    fun setClosing() = moveTo(JourneyState.Closing)

    /** The tracker is gone (closed, or active elsewhere): the journey is ready for the next check-in. */
    fun removeTracker(trackerId: TrackerId) {
        Log.d(TAG, "removeTracker $trackerId")
        flushingScheduler.stopFlushing(trackerId)
        moveToReady()
    }

    /** True while a tracker runs, checks out or closes under this id. */
    fun isTrackerActive(trackerId: TrackerId): Boolean = when (state) {
        is JourneyState.Tracking, is JourneyState.TrackingIdle, is JourneyState.CheckingOut, JourneyState.Closing ->
            tracker.getTrackerId() == trackerId
        else -> false
    }

    /** A running tracker records nothing while no position can come: provider off or flight mode. */
    fun isTrackingIdle(positionProviderStatus: PositionProviderStatus, isFlightMode: Boolean): Boolean =
        isFlightMode || positionProviderStatus != PositionProviderStatus.ENABLED

    companion object {
        private const val TAG = "JourneyStateManager"
    }
}
