/*
 * Turns tracker callbacks into journey state changes by mapping each state change, warning or
 * error onto calls on the JourneyStateManager. Most of these calls happen only when the manager's
 * current state value is one of a few allowed numbers. Ready checks gather every failing condition
 * (location accuracy, connectivity, flight mode) into one set, or set the state to ready when none
 * fail. Tracker exceptions become NotReadyReason values or remove the tracker, and a checkout
 * warning goes to the optional CheckoutWarningListener. Apart from that listener, all state lives
 * in the manager.
 */
package app.journey

import app.logging.logDebug
import app.logging.logError
import app.logging.logErrorWithCause
import app.sdk.TrackerException
import app.sdk.TrackerException.TrackerExceptionType
import com.zalririx.sdk.api.services.CheckoutWarningListener
import com.zalririx.sdk.api.services.tracking.JourneyTracking.CheckingOutReason
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason.*
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.TrackerWarning
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataX
import java.util.EnumSet
import app.journey.state.JourneyStateManager
import listeners.TrackerDelegate
import app.journey.context.JourneyContext

internal class JourneyTrackingListener(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
    private val locationPermissionChecker: LocationPermissionChecker
) : TrackerDelegate {
    /**
     * This is null until setCheckoutWarningListener is called, so checkout warnings that arrive
     * earlier are dropped.
     */
    private var checkoutWarningListener: CheckoutWarningListener? = null
    private val logService = journeyContext.getLogService()
    /**
     * This is a getter, so each read asks journeyContext again. A null result counts below as no
     * connection and no flight mode.
     */
    private val deviceStatus get() = journeyContext.getConnectivityMonitor()


    private fun checkReadyState() {
        // Compared against JourneyTracking.State values
        if (journeyStateManager.getState().value != 1) {
            return
        }

        // Every failing check adds its reason, so poor accuracy, no connection and flight mode
        // together give three reasons in one call.
        val notReadyReasons = EnumSet.noneOf(NotReadyReason::class.java)

        // Location Services Accuracy
        if (!journeyContext.isLocationAccurate()) {
            notReadyReasons.add(LOCATION_SERVICES_WRONG_ACCURACY)
        }

        // Connectivity
        if (deviceStatus?.connection()?.hasConnection() != true) {
            notReadyReasons.add(CONNECTIVITY)
        } else {
            notReadyReasons.remove(CONNECTIVITY)
        }

        // Airplane mode
        if (deviceStatus?.isFlightMode == true) {
            notReadyReasons.add(AIRPLANE_MODE_ENABLED)
        }

        // Exactly one of setReady or setNotReadyReasons runs per check, depending on whether any
        // check failed.
        if (notReadyReasons.isEmpty()) {
            journeyStateManager.setReady()
        } else {
            journeyStateManager.setNotReadyReasons(notReadyReasons)
        }
    }

    private fun removeTracker(trackerId: TrackerId) {
        journeyStateManager.removeTracker(trackerId)
    }

    private fun onCheckingOut(checkingOutReasons: Set<CheckingOutReason>) {
        logService.logDebug("JourneyTracking#TrackerListenerImpl", "trackerIsCheckingOut() -> " + checkingOutReasons)
        val stateValue = journeyStateManager.getState().value
        // Checking out is accepted only from state values 1, 7 and 13. Otherwise the reasons are
        // logged and dropped.
        if (stateValue != 1 && stateValue != 7 && stateValue != 13) {
            return
        }

        journeyStateManager.setCheckingOut(checkingOutReasons)
    }

    private fun onClosing() {
        logService.log(Log.create(Log.Level.debug, "JourneyTracking#TrackerListenerImpl", "trackerIsClosing()"))
        val stateValue = journeyStateManager.getState().value
        // Closing is accepted from the checking-out values plus 11, and any other state ignores
        // it.
        if (stateValue == 1 || stateValue == 7
            || stateValue == 11 || stateValue == 13
        ) {
            journeyStateManager.setClosing()
        }
    }

    override fun onTrackerWarning(trackerWarning: TrackerWarning) {
        logService.logDebug("JourneyTracking#TrackerListenerImpl", "onWarning() ->" + trackerWarning.name)
        when (trackerWarning) {
            // Only CHECKOUT_WARNING is acted on; other warnings are only logged.
            TrackerWarning.CHECKOUT_WARNING -> checkoutWarningListener?.onCheckoutWarning()
            else -> {}
        }
    }

    override fun onError3(tracker: Tracker, trackerException: TrackerException) {
        val trackerId = tracker.getTrackerId()
        // A tracker without an id is still handled, with null, because only TRACKER_NOT_ACTIVE
        // needs the id.
        if (trackerId != null) {
            logService.logError("JourneyTracking#TrackerListenerImpl", "onError() -> trackerId=$trackerId")

            handleTrackerException(trackerException, trackerId)
        } else {
            logService.logError(
                "JourneyTracking#TrackerListenerImpl",
                "onError() -> source == null || source.getTrackerId() == null"
            )
            handleTrackerException(trackerException, null)
        }
    }

    override fun onTrackerStateChanged(tracker: Tracker, trackerData: TrackerDataX, trackerState: TrackerState) {
        logService.logDebug("JourneyTracking#TrackerListenerImpl#onTrackerStateChanged", "onUpdate() -> trackerState=" + trackerState.name)
        when (trackerState) {
            TrackerState.CHECK_IN -> checkReadyState()
            TrackerState.TRACKING -> onTracking(tracker)
            // Checkout data must be a TrackerData, and any other TrackerDataX type throws
            // ClassCastException here.
            TrackerState.CHECKOUT -> onCheckingOut((trackerData as TrackerData).checkingOutReasons)
            TrackerState.CLOSING -> onClosing()
            // A CLOSED tracker must have an id, and a null id throws NullPointerException.
            TrackerState.CLOSED -> removeTracker(tracker.getTrackerId()!!)
            else -> {}
        }
    }

    fun handleTrackerException(trackerException: TrackerException, trackerId: TrackerId?) {
        // The state is read once, so every branch tests the state as it was when the exception
        // arrived.
        val journeyState = journeyStateManager.getState()
        val exceptionType = trackerException.exceptionType
        logService.logErrorWithCause(
            "JourneyTracking#TrackerListenerImpl#trackerError",
            "TrackerExceptionType: type=$exceptionType Message=${trackerException.message}",
            trackerException
        )
        when (exceptionType) {
            TrackerExceptionType.NOT_FOUND, TrackerExceptionType.ENTITY_NOT_FOUND -> {
                // Not-found errors add SERVER_FAILURE only outside state values 1, 2 and 3. In
                // those states they are only logged.
                if ((journeyState.value != 1) &&
                    (journeyState.value != 2)  &&
                    (journeyState.value != 3)
                ) {
                    journeyStateManager.addNotReadyReason(SERVER_FAILURE)
                }
            }

            // With a null id, an inactive-tracker error changes nothing.
            TrackerExceptionType.TRACKER_NOT_ACTIVE -> if (trackerId != null) journeyStateManager.removeTracker(trackerId)
            TrackerExceptionType.USER_INSOLVENT -> journeyStateManager.addNotReadyReason(USER_INSOLVENT)
            TrackerExceptionType.UNABLE_TO_DISPLAY -> journeyStateManager.addNotReadyReason(UNABLE_TO_DISPLAY_TICKET)
            TrackerExceptionType.USER_INFO_REQUIRED -> journeyStateManager.addNotReadyReason(MISSING_USER_DATA)
            TrackerExceptionType.TRACKING_ELSEWHERE -> journeyStateManager.addNotReadyReason(TRACKING_ELSEWHERE)
            // This case and the next two add a reason only while the state value is 5. For
            // example, NO_CONNECTION in state value 4 is only logged.
            TrackerExceptionType.NO_CONNECTION, TrackerExceptionType.CONNECTION_TIMEOUT -> if (journeyState.value == 5) {
                journeyStateManager.addNotReadyReason(CONNECTIVITY)
            }

            TrackerExceptionType.COMMUNITY_MISMATCH -> if (journeyState.value == 5) {
                logService.logDebug(
                    "JourneyTracking#TrackerListenerImpl#trackerError",
                    "From: " + journeyState.javaClass.simpleName
                            + " To: TEMPORARY_FAILURE"
                )
                journeyStateManager.addNotReadyReason(SERVER_FAILURE)
            }

            TrackerExceptionType.STATION_NOT_FOUND -> if (journeyState.value == 5) {
                journeyStateManager.addNotReadyReason(NO_NEARBY_STATION)
            }

            // These errors add SERVER_FAILURE whatever the state.
            TrackerExceptionType.UNKNOWN_API_ERROR, TrackerExceptionType.INTERNAL -> {
                journeyStateManager.addNotReadyReason(SERVER_FAILURE)
            }

            else -> {}
        }
    }

    /**
     * Passing null clears the listener.
     */
    fun setCheckoutWarningListener(warningListener: CheckoutWarningListener?) {
        checkoutWarningListener = warningListener
    }

    fun onTracking(tracker: Tracker) {
        val circumstances = journeyContext.getPositionProviderStatus()
        // Idle is chosen only when the state value is not 1 and the manager judges tracking idle
        // from the position provider status and flight mode. Because of the &&, isTrackingIdle is
        // not called at all in state 1.
        if (journeyStateManager.getState().value != 1 && journeyStateManager.isTrackingIdle(circumstances, deviceStatus?.isFlightMode == true)) {
            val reasons = EnumSet.of(TrackingIdleReason.LOCATION_SERVICE_NOT_AVAILABLE)
            // The accuracy reason is added only when coarse permission is held without fine.
            // Coarse granted and fine denied gives both reasons, while both granted gives only
            // LOCATION_SERVICE_NOT_AVAILABLE.
            if (locationPermissionChecker.hasCoarseLocationPermission()
                && !locationPermissionChecker.hasFineLocationPermission()
            ) {
                reasons.add(TrackingIdleReason.LOCATION_SERVICES_INSUFFICIENT_ACCURACY_PERMISSION)
            }
            journeyStateManager.setTrackingIdle(reasons)
        } else {
            journeyStateManager.setTracking(tracker)
        }
    }
}
