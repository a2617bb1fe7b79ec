/*
 * Turns position provider status changes into journey state changes. Each status is stored in the
 * journey context and logged first. The current state value then picks the branch: ready or not
 * ready edits the location reasons; tracking or tracking idle switches between the two. Every
 * other state leaves the journey unchanged.
 */
package app.journey

import app.journey.context.JourneyContext
import app.journey.state.JourneyStateManager
import app.journey.state.NotReadyState
import app.logging.logDebug
import com.google.android.gms.common.api.ResolvableApiException
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import position.PositionProviderListener
import tracker.TrackersManager
import java.util.EnumSet

/**
 * Hears the position provider's status: keeps it in the journey context; before a check-in it keeps
 * the location reasons of the not-ready state, while a tracker runs it switches between tracking and
 * tracking idle.
 */
internal class TrackersManagerListener(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
    private val locationPermissionChecker: LocationPermissionChecker,
    @Suppress("unused") private val trackersManager: TrackersManager
) : PositionProviderListener {
    companion object {
        private const val TAG = "JourneyTracking#TrackersManagerListener"
    }

    override fun statusChanged(status: PositionProviderStatus) {
        journeyContext.setPositionProviderStatus(status)
        journeyContext.getLogService().logDebug(TAG, "statusChanged: $status")
        val state = journeyStateManager.getState()
        // Coarse-only means approximate location is granted but precise is not. Only then is the
        // accuracy reason added.
        val coarseOnly = locationPermissionChecker.hasCoarseLocationPermission() &&
                !locationPermissionChecker.hasFineLocationPermission()
        when (state.value) {
            1, 2 -> {
                // Ready has no reasons, so it starts from an empty set. getReasons already returns
                // a copy, so edits stay out of the state until setNotReadyReasons.
                val reasons = if (state is NotReadyState) state.getReasons() else EnumSet.noneOf(NotReadyReason::class.java)
                val before = EnumSet.copyOf(reasons)
                if (status == PositionProviderStatus.ENABLED) {
                    reasons.remove(NotReadyReason.LOCATION_SERVICE_NOT_AVAILABLE)
                    reasons.remove(NotReadyReason.LOCATION_SERVICE_INSUFFICIENT_ACCURACY_PERMISSION)
                } else {
                    reasons.add(NotReadyReason.LOCATION_SERVICE_NOT_AVAILABLE)
                    if (coarseOnly) reasons.add(NotReadyReason.LOCATION_SERVICE_INSUFFICIENT_ACCURACY_PERMISSION)
                }
                // Moving only on a real change avoids a redundant state notification, and an
                // emptied set moves to ready. Example: not ready for
                // LOCATION_SERVICE_NOT_AVAILABLE alone, then status ENABLED, gives an empty set
                // and so ready.
                if (reasons != before) {
                    journeyStateManager.setNotReadyReasons(reasons)
                }
            }
            7, 13 -> {
                // A missing connectivity monitor counts as not in flight mode.
                val flightMode = journeyContext.getConnectivityMonitor()?.isFlightMode == true
                if (journeyStateManager.isTrackingIdle(status, flightMode)) {
                    // Idle while already idle changes nothing. Tracking becomes idle with the
                    // location reason, plus the accuracy reason when coarse-only.
                    if (state.value == 7) {
                        val reasons = EnumSet.of(TrackingIdleReason.LOCATION_SERVICE_NOT_AVAILABLE)
                        if (coarseOnly) reasons.add(TrackingIdleReason.LOCATION_SERVICES_INSUFFICIENT_ACCURACY_PERMISSION)
                        journeyStateManager.setTrackingIdle(reasons)
                    }
                } else if (state.value == 13) {
                    journeyStateManager.setTracking(journeyContext.getTracker())
                }
            }
        }
    }

    /**
     * Only logs the status code; nothing here acts on the exception.
     */
    override fun onResolvableApiException(exception: ResolvableApiException) {
        journeyContext.getLogService().logDebug(TAG, "onResolvableApiException: ${exception.statusCode}")
    }
}
