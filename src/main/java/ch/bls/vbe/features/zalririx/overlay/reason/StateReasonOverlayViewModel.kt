/*
 * Gives the reason overlay one action, which asks the injected tracking controller to close its
 * not-ready trackers.
 */
package ch.bls.vbe.features.zalririx.overlay.reason

import androidx.lifecycle.ViewModel
import app.tracking.TrackingController
import javax.inject.Inject

class StateReasonOverlayViewModel @Inject constructor(
        private val zalririxJourneyTrackingManager: TrackingController
) : ViewModel() {

    /* Public api */

    fun stopTracking() {
        zalririxJourneyTrackingManager.closeNotReadyTrackers()
    }
}
