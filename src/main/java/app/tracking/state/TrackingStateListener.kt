/*
 * Extends the tracking SDK's JourneyTracking.Listener with one callback that receives app-level
 * TrackingState values. The nested TrackingStateEmitter holds one helper per state; each writes a
 * log line, then calls onTrackingState on the given listener with the matching state, wrapping any
 * reasons, tracker id, tracker or stations it is handed. The emitter keeps no state of its own, so
 * the order of transitions and which listener receives them are decided entirely by its callers.
 */
package app.tracking.state

import app.tracking.TrackingState
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import java.util.EnumSet
import logging.Logger

interface TrackingStateListener : JourneyTracking.Listener {
	fun onTrackingState(state: TrackingState)

	object TrackingStateEmitter {
		fun emitCheckingIn(listener: TrackingStateListener) {
			Logger.log("Tracking state changed to 'CheckingIn'")
			listener.onTrackingState(TrackingState.CheckingInState)
		}

		fun emitCheckingOut(listener: TrackingStateListener, reasons: EnumSet<JourneyTracking.CheckingOutReason>) {
			Logger.log("Tracking state changed to 'CheckingOut'")
			listener.onTrackingState(TrackingState.CheckingOut(reasons))
		}

		fun emitClosed(listener: TrackingStateListener, trackerId: TrackerId) {
			Logger.log("Tracking state changed to 'Closed")
			listener.onTrackingState(TrackingState.Closed(trackerId))
		}

		fun emitClosing(listener: TrackingStateListener) {
			Logger.log("Tracking state changed to 'Closing'")
			listener.onTrackingState(TrackingState.ClosingState)
		}

		fun emitNotReady(listener: TrackingStateListener, reasons: EnumSet<JourneyTracking.NotReadyReason>) {
			Logger.log("Tracking state changed to 'NotReady'")
			listener.onTrackingState(TrackingState.NotReady(reasons))
		}

		// The stations are snapshotted with toList, so later edits to the caller's list do not
		// change the emitted Ready state.
		fun emitReady(listener: TrackingStateListener, nearbyStations: List<Station>) {
			Logger.log("Tracking state changed to 'Ready'")
			listener.onTrackingState(TrackingState.Ready(nearbyStations.toList()))
		}

		fun emitSync(listener: TrackingStateListener) {
			Logger.log("Tracking state changed to 'Sync'")
			listener.onTrackingState(TrackingState.SyncState)
		}

		fun emitTracking(listener: TrackingStateListener, tracker: Tracker) {
			Logger.log("Tracking state changed to 'Tracking")
			listener.onTrackingState(TrackingState.Tracking(tracker))
		}
	}
}
