/*
 * Implements the public journey-tracking API by building and wiring an inner journey tracker, a
 * state manager and a set of listener objects that connect them. The constructor creates
 * JourneyTrackerImpl and JourneyStateManager, registers the listeners on the tracker, the position
 * monitor, the compatibility checker and the warnings store, and links state changes back into the
 * journey tracker. Public calls mostly delegate: checkIn validates stations, source and
 * pre-check-in positions before handing the state manager a combined parameter object, and
 * checkout, warnings and notifications go to the tracker or warnings store. The monitors for
 * connectivity, life cycle and power are attached only while an outside state listener is set, and
 * setStateListener drives that.
 */
package tracker

import android.app.Notification
import android.os.Handler
import app.journey.ActiveTrackerListener
import app.journey.BeforeCheckInPositionListener
import app.journey.CompatibilityListenerImpl
import app.journey.AuthListenerImpl
import app.journey.JourneyTrackingListener
import app.journey.JourneyStateListenerImpl
import app.journey.PostStateOperationsManager
import app.journey.SaveModePowerEventListenerImpl
import app.journey.TrackersManagerListener
import app.journey.TrackingStateMonitor
import app.journey.TrackerWarningsStore
import app.logging.LogSink
import app.station.StationProvider
import app.tracking.events.FlushingScheduler
import draterio.DrateRioTicker
import clock.ServerClock
import com.zalririx.sdk.api.services.CheckoutWarningListener
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import app.compatibility.CompatibilityChecker
import connectivity.ConnectivityMonitor
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import journey.JourneyTrackerImpl
import kotlinx.coroutines.CoroutineScope
import positioning.PositionMonitor
import state.FlushPolicy
import app.journey.state.JourneyStateManager
import timesync.ClockInfoMonitor
import timesync.SystemDeviceClock
import tracking.power.IdleReasonsListener
import tracking.power.LifeCycleListener
import tracking.power.PowerEvent2

@Singleton
class JourneyTrackingImpl @Inject internal constructor(
    private val tracker: TrackerImpl,
    stationProvider: StationProvider,
    positionMonitor: PositionMonitor,
    private var connectivityMonitor: ConnectivityMonitor,
    private var lifeCycleMonitor: LifeCycleListener,
    compatibilityChecker: CompatibilityChecker,
    serverClock: ServerClock,
    private var powerMonitor: PowerEvent2,
    clockInfoMonitor: ClockInfoMonitor,
    trackingIdleMonitor: IdleReasonsListener,
    private val logService: LogSink,
    mainLoopHandler: Handler,
    locationPermissionChecker: LocationPermissionChecker,
    private val warningManager: TrackerWarningsStore,
    trackerActiveMonitor: TrackerActiveMonitor,
    trackersManagerImpl: TrackersManager,
    flushingScheduler: FlushingScheduler,
    sdkScope: CoroutineScope,
    @Named("trackingIdleTicker") ticker: DrateRioTicker,
    unauthorizedContext: UnauthorizedContext,
) : JourneyTracking {
    companion object {
        private const val TAG = "JourneyTrackingImpl"
    }

    private var journeyTracker: JourneyTrackerImpl
    private var trackerStateMachine: JourneyStateManager
    private val checkoutWarningDispatcher: JourneyTrackingListener
    private val compatibilityMonitor: AuthListenerImpl
    private val trackingStateMonitor: TrackingStateMonitor
    private val activeTrackerListener: ActiveTrackerListener
    private val locationWarningMonitor: SaveModePowerEventListenerImpl
    private val trackersManagerListener: TrackersManagerListener
    /**
     * Outside listener for state and warning updates; null means none is attached and the
     * lifecycle, connectivity and power monitors are detached.
     */
    private var stateListener: JourneyTracking.Listener? = null

    init {
        journeyTracker = JourneyTrackerImpl(
            SystemDeviceClock(),
            tracker,
            stationProvider,
            positionMonitor,
            connectivityMonitor,
            lifeCycleMonitor,
            powerMonitor,
            trackingIdleMonitor,
            clockInfoMonitor,
            compatibilityChecker,
            serverClock,
            logService,
            mainLoopHandler,
            AuthState.Unauthorized(unauthorizedContext)
        )
        trackerStateMachine = JourneyStateManager(
            tracker,
            FlushPolicy(),
            mainLoopHandler,
            flushingScheduler
        )
        // The lambda reads getState() at call time, so the journey tracker always receives the
        // state current when the notification fires.
        trackerStateMachine.stateListeners.add { journeyTracker.onJourneyState(trackerStateMachine.getState()) }
        (positionMonitor as position.PositionMonitor).currentJourneyState = { trackerStateMachine.stateSnapshot() }
        // Both the active-tracker monitor and the listeners below share this one state manager
        // instance.
        trackerActiveMonitor.journeyStateManager = trackerStateMachine
        activeTrackerListener = ActiveTrackerListener(positionMonitor, trackerStateMachine)

        val compatibilityListener =
            CompatibilityListenerImpl(
                journeyTracker,
                trackerStateMachine,
                warningManager
            )

        val beforeCheckInListener = BeforeCheckInPositionListener(journeyTracker, trackerStateMachine)
        checkoutWarningDispatcher = JourneyTrackingListener(
            journeyTracker,
            trackerStateMachine,
            locationPermissionChecker
        )
        compatibilityMonitor = AuthListenerImpl(
            journeyTracker,
            trackerStateMachine,
            compatibilityChecker
        )
        trackersManagerListener =
            TrackersManagerListener(
                journeyTracker,
                trackerStateMachine,
                locationPermissionChecker,
                trackersManagerImpl
            )
        // The same TrackersManagerListener instance is handed to the position monitor as its
        // status listener.
        positionMonitor.statusListener(trackersManagerListener)
        val journeyStateListener = JourneyStateListenerImpl(journeyTracker, trackerStateMachine)
        trackingStateMonitor =
            TrackingStateMonitor(journeyTracker, trackerStateMachine, compatibilityChecker, logService)
        locationWarningMonitor =
            SaveModePowerEventListenerImpl(warningManager, logService)
        val postStateOperations =
            PostStateOperationsManager(journeyTracker, trackerStateMachine, ticker, sdkScope)

        journeyTracker.registerTrackingStateMonitor(trackingStateMonitor)
        journeyTracker.registerBeforeCheckInListener(beforeCheckInListener)
        journeyTracker.registerPowerEventListener(locationWarningMonitor)
        journeyTracker.registerTrackingStateMonitor(trackingStateMonitor)
        journeyTracker.registerJourneyStateListener(journeyStateListener)
        journeyTracker.registerCheckoutWarningDispatcher(checkoutWarningDispatcher)
        journeyTracker.registerPostStateOperations(postStateOperations)
        journeyTracker.registerActiveTrackerListener(activeTrackerListener)

        // The tracker and the journey tracker share this dispatcher, so checkout warnings set
        // through setCheckoutWarningListener reach it from both.
        tracker.setListener(checkoutWarningDispatcher)
        compatibilityChecker.addListener(compatibilityListener)

        // stateListener is read on each callback, so warnings reach whichever listener is set at
        // that moment and are dropped while none is set.
        warningManager.listener = object : TrackerWarningsStore.WarningListener {
            override fun onWarnings(warnings: Set<JourneyTracking.Warning>) {
                stateListener?.onWarningsChanged(warnings.toList())
            }
        }
    }

    /**
     * Called from setStateListener each time a new non-null listener is stored.
     */
    private fun startMonitors() {
        logService.log(Log.create(Log.Level.debug, TAG, "startMonitors"))
        connectivityMonitor.addListener(trackingStateMonitor)
        lifeCycleMonitor.handleResult(activeTrackerListener)
        powerMonitor.handleResult(locationWarningMonitor)
    }

    /**
     * Called from setStateListener on every call that leaves stateListener null, even if it was
     * already null.
     */
    private fun stopMonitors() {
        logService.log(Log.create(Log.Level.debug, TAG, "stopMonitors"))
        connectivityMonitor.removeListener(trackingStateMonitor)
        lifeCycleMonitor.handleArgs(activeTrackerListener)
        powerMonitor.handleArgs(locationWarningMonitor)
    }

    /**
     * Returns the auth listener typed as a function of AuthState, so callers invoke it directly
     * with each new state.
     */
    internal fun getAuthStateHandler(): (AuthState) -> Unit = compatibilityMonitor

    @Throws(IllegalStateException::class)
    override fun checkIn(params: CheckInParams) {
        // Each failing guard below records a not-ready reason on the state manager and returns
        // without checking in; they run in this order, so null stations report LOADING_STATIONS
        // before emptiness is tested.
        val stations = journeyTracker.getStations()
        if (stations == null) {
            logService.log(Log.create(Log.Level.warn, TAG, "checkIn() check in attempt with null stations"))
            trackerStateMachine.notReady(JourneyTracking.NotReadyReason.LOADING_STATIONS)
            return
        } else if (stations.hasNoStations()) {
            logService.log(
                Log.create(Log.Level.warn, TAG, "checkIn() check in attempt with empty list of stations")
            )
            trackerStateMachine.notReady(JourneyTracking.NotReadyReason.NO_NEARBY_STATION)
            return
        }
        // A missing check-in source for the selected start station is also reported as
        // NO_NEARBY_STATION.
        val source = journeyTracker.getStationProvider().getCheckInSource(params.selectedStartStation)
        if (source == null) {
            logService.log(
                Log.create(Log.Level.warn, TAG, "checkIn() check in attempt without check in station source")
            )
            trackerStateMachine.notReady(JourneyTracking.NotReadyReason.NO_NEARBY_STATION)
            return
        }

        // The position monitor supplies the positions gathered before check-in; without it the
        // attempt is rejected with NO_NEARBY_STATION as well.
        val beforeCheckInPositionListener = journeyTracker.getPositionMonitor()
        if (beforeCheckInPositionListener == null) {
            logService.log(Log.create(Log.Level.warn, TAG, "checkIn() check in attempt without position listener"))
            trackerStateMachine.notReady(JourneyTracking.NotReadyReason.NO_NEARBY_STATION)
            return
        }

        // Combines the caller's parameters with the first entry of the station list, the collected
        // pre-check-in positions and the resolved source.
        val paramsWithPositions = CheckInParamsWithPositions(
            params.communityId,
            params.selectedStartStation,
            stations.stations[0],
            params.ticketSettings,
            beforeCheckInPositionListener.beforeCheckInPositions,
            source,
            params.drateRioEnabled,
            params.externalData,
            params.travellers
        )
        // Only this call starts the check-in; every guard above returns before reaching it.
        trackerStateMachine.checkIn(paramsWithPositions)
    }

    @Throws(IllegalStateException::class)
    override fun checkOut(checkout: Boolean) {
        // Passes the flag straight to the tracker; no validation happens here.
        tracker.checkout(checkout)
    }

    internal fun getTrackerStateMachine(): JourneyStateManager {
        return trackerStateMachine
    }

    override fun getWarnings(): List<JourneyTracking.Warning> {
        // Returns a list built from the store's copy, so the caller cannot change the stored set
        // through it.
        return warningManager.copyWarnings().toList()
    }

    // State values for which a tracker counts as active
    override fun hasActiveTracker() = with(trackerStateMachine.currentState()) {
        // Compares the current state's value against five values; any other value returns false.
        value == 5 ||
                value == 7 ||
                value == 11 ||
                value == 13 ||
                value == 17
    }

    override fun notifyState() {
        trackerStateMachine.notifyState()
    }

    override fun setCheckoutWarningListener(listener: CheckoutWarningListener?) {
        checkoutWarningDispatcher.setCheckoutWarningListener(listener)
    }

    override fun setServiceNotification(notification: Notification) {
        updateServiceNotification(notification)
    }

    override fun setStateListener(listener: JourneyTracking.Listener?) {
        // Registering and starting monitors happens only when the listener actually changes, so
        // passing the same listener again skips straight to notifyState.
        if (stateListener != listener) {
            stateListener = listener
            // Replacing one non-null listener with another registers the new one and calls
            // startMonitors again.
            if (listener != null) {
                journeyTracker.registerStateListener(listener)
                startMonitors()
            }
        }
        // Any non-null listener, new or repeated, gets an immediate state notification; clearing
        // it instead detaches the monitors.
        if (stateListener != null) {
            notifyState()
        } else {
            stopMonitors()
        }
    }

    /**
     * setServiceNotification routes through here, so both entry points update the tracker's
     * notification the same way.
     */
    override fun updateServiceNotification(notification: Notification) {
        tracker.updateNotification(notification)
    }
}
