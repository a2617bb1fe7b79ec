package app.tracking

import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import java.util.EnumSet

/**
 * Sealed class representing the different states of a journey tracking session.
 *
 * - [CheckingInState]: A check-in is in progress.
 * - [Ready]: Tracking is ready; holds a list of stations.
 * - [Tracking]: Journey is actively being tracked.
 * - [TrackingIdle]: Tracking is idle for the given reasons.
 * - [CheckingOut]: User is being checked out of the journey.
 * - [Closed]: The tracker with the given id has been closed.
 * - [NotReady]: Tracking is not ready for the given reasons.
 * - [ClosingState]: The tracker is being closed.
 * - [SyncState]: The SDK is synchronizing; used as the initial state.
 *
 * Each state includes relevant metadata like reasons, stations, or tracker IDs as needed.
 */

sealed class TrackingState {

    val isCheckingIn: Boolean
        get() = this is CheckingInState
    val isTracking: Boolean
        get() = this is Tracking
    val isTrackingIdle: Boolean
        get() = this is TrackingIdle
    val isNotReady: Boolean
        get() = this is NotReady
    val isReady: Boolean
        get() = this is Ready
    val isSync: Boolean
        get() = this is SyncState

    /**
     * Only states that carry a reason set can report items, and only when that set is non-empty.
     * Ready is false even when it has stations.
     */
    val hasItems: Boolean
        get() = when (this) {
            is CheckingOut -> reasons.isNotEmpty()
            is NotReady -> reasons.isNotEmpty()
            is TrackingIdle -> reasons.isNotEmpty()
            else -> false
        }

    /**
     * Singleton states carry no data, so equality between them is identity.
     */
    object CheckingInState : TrackingState()

    data class Ready(val stations: List<Station>) : TrackingState()

    data class Tracking(val tracker: Tracker) : TrackingState()

    /**
     * Keeps the tracker, yet isTracking is false and the controller's getCurrentTracker returns
     * null for this state.
     */
    data class TrackingIdle(
        val tracker: Tracker,
        val reasons: EnumSet<JourneyTracking.TrackingIdleReason>
    ) : TrackingState()

    data class CheckingOut(val reasons: EnumSet<JourneyTracking.CheckingOutReason>) :
        TrackingState()

    data class Closed(val trackerId: TrackerId) : TrackingState()

    data class NotReady(val reasons: EnumSet<JourneyTracking.NotReadyReason>) : TrackingState()

    object ClosingState : TrackingState()

    /**
     * The controller starts in this state and shows it to early observers.
     */
    object SyncState : TrackingState()
}
