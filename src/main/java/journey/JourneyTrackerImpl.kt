/*
 * Acts as the journey context for the journey states. It holds the tracker, the auth state, the
 * latest stations and the position provider status, and one monitor registry shared by all six
 * monitors. The journey layer's listeners and the post-state operations are plugged in through the
 * register methods and stay null until then. On each state, onJourneyState records lastState, lets
 * the post-state operations register or unregister the station provider and position monitor, then
 * tells the listener. setAuthState also reads lastState to decide when to ask for a fresh journey
 * state.
 */
package journey

import android.os.Handler
import app.compatibility.CompatibilityChecker
import app.core.navigation.MonitorRegistry
import app.core.navigation.MonitorRegistryImpl
import app.journey.ActiveTrackerListener
import app.journey.BeforeCheckInPositionListener
import app.journey.JourneyStateListenerImpl
import app.journey.JourneyTrackingListener
import app.journey.PostStateOperationsManager
import app.journey.SaveModePowerEventListenerImpl
import app.journey.TrackingStateMonitor
import app.journey.context.JourneyContext
import app.journey.state.JourneyState
import app.journey.state.NotReadyState
import app.logging.LogSink
import app.logging.logDebug
import app.station.StationListener
import app.station.StationProvider
import app.station.TimedStations
import app.tracking.state.TrackingStateListener
import clock.ServerClock
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import connectivity.ConnectivityMonitor
import java.util.concurrent.atomic.AtomicBoolean
import positioning.PositionMonitor
import timesync.ClockInfoListener
import timesync.ClockInfoMonitor
import timesync.DeviceClock
import tracker.TrackerImpl
import tracking.power.IdleReasonsListener
import tracking.power.LifeCycleEventListener
import tracking.power.LifeCycleListener
import tracking.power.PowerEvent2
import tracking.power.PowerEventListener

/**
 * The journey context: holds the tracker, the monitors (one registry over all of them) and the
 * journey layer's listeners, and on each journey state runs the post-state operations and tells the
 * state listener.
 */
internal class JourneyTrackerImpl(
    private val clock: DeviceClock,
    private val tracker: TrackerImpl,
    private val stationProvider: StationProvider,
    private val positionMonitor: PositionMonitor,
    connectivityMonitor: ConnectivityMonitor,
    lifeCycleMonitor: LifeCycleListener,
    powerMonitor: PowerEvent2,
    trackingIdleMonitor: IdleReasonsListener,
    clockInfoMonitor: ClockInfoMonitor,
    private val compatibilityChecker: CompatibilityChecker,
    private val serverClock: ServerClock,
    private val logService: LogSink,
    private val mainLoopHandler: Handler,
    @Volatile private var authState: AuthState,
) : JourneyContext {
    companion object {
        private const val TAG = "JourneyTracking#JourneyTrackerImpl"
    }

    /**
     * One registry holds every monitor; each get*Monitors method below returns this same instance.
     */
    private val monitors: MonitorRegistry = MonitorRegistryImpl().apply {
        addMonitor(positionMonitor)
        addMonitor(connectivityMonitor)
        addMonitor(lifeCycleMonitor)
        addMonitor(powerMonitor)
        addMonitor(trackingIdleMonitor)
        addMonitor(clockInfoMonitor)
    }

    /**
     * Null until the first stations arrive, and again after a station error.
     */
    @Volatile private var stations: TimedStations? = null
    @Volatile private var positionProviderStatus: PositionProviderStatus = PositionProviderStatus.ENABLED
    /**
     * Flags the post-state operations can use to record whether the position monitor and station
     * listener are registered.
     */
    private val positionMonitorRegistered = AtomicBoolean(false)
    private val stationListenerRegistered = AtomicBoolean(false)

    /**
     * Each register method below simply replaces its field. Getters and handlers see null until
     * registration.
     */
    private var trackingStateMonitor: TrackingStateMonitor? = null
    private var beforeCheckInListener: BeforeCheckInPositionListener? = null
    private var powerEventListener: SaveModePowerEventListenerImpl? = null
    private var journeyStateListener: JourneyStateListenerImpl? = null
    private var checkoutWarningDispatcher: JourneyTrackingListener? = null
    private var postStateOperations: PostStateOperationsManager? = null
    private var activeTrackerListener: ActiveTrackerListener? = null
    private var stateListener: JourneyTracking.Listener? = null
    private var lastState: JourneyState? = null

    fun registerTrackingStateMonitor(monitor: TrackingStateMonitor) {
        trackingStateMonitor = monitor
    }

    fun registerBeforeCheckInListener(listener: BeforeCheckInPositionListener) {
        beforeCheckInListener = listener
    }

    fun registerPowerEventListener(listener: SaveModePowerEventListenerImpl) {
        powerEventListener = listener
    }

    fun registerJourneyStateListener(listener: JourneyStateListenerImpl) {
        journeyStateListener = listener
    }

    fun registerCheckoutWarningDispatcher(dispatcher: JourneyTrackingListener) {
        checkoutWarningDispatcher = dispatcher
    }

    fun registerPostStateOperations(operations: PostStateOperationsManager) {
        postStateOperations = operations
    }

    fun registerActiveTrackerListener(listener: ActiveTrackerListener) {
        activeTrackerListener = listener
    }

    fun registerStateListener(listener: JourneyTracking.Listener) {
        stateListener = listener
    }

    /**
     * Runs on the main loop after each journey state change: the post-state operations first, then
     * the state listener hears the state.
     */
    fun onJourneyState(state: JourneyState) {
        // The previous state is kept so that the Ready and auth handling can tell where the
        // journey came from.
        val previous = lastState
        lastState = state
        logService.logDebug(TAG, "onJourneyState: $previous -> $state at ${clock.now()}")
        val operations = postStateOperations
        // Without registered post-state operations only the listener is told.
        if (operations != null) {
            when (state) {
                // Trace: Tracking, CheckingOut, Closing, Ready. CheckingOut schedules the checkout
                // task with the tracker's idle timeout, and Closing runs no operation. Ready
                // removes that task, registers the station provider and position monitor, and
                // calls updateJourneyState because the previous state was Closing.
                JourneyState.Ready -> {
                    operations.removeCheckoutTrackerTask()
                    operations.registerStationProvider()
                    operations.registerPositionMonitor()
                    // After a closed tracker the journey starts over from the stations and compatibility.
                    if (previous == JourneyState.Closing) operations.updateJourneyState()
                }
                is NotReadyState -> {
                    // Not-ready states keep listening for stations and positions, and the reasons
                    // go to the compatibility check.
                    operations.registerStationProvider()
                    operations.registerPositionMonitor()
                    operations.checkCompatibility(state.getReasons())
                }
                // Without authorization, position and station updates are stopped until
                // setAuthState sees Authorized.
                JourneyState.Unauthorized -> {
                    operations.unregisterPositionMonitor()
                    operations.unregisterStationProvider()
                }
                is JourneyState.Tracking, is JourneyState.TrackingIdle -> {
                    // While tracking, the journey stops listening for stations and positions
                    // before check-in.
                    operations.unregisterPositionMonitor()
                    operations.unregisterStationProvider()
                }
                is JourneyState.CheckingOut -> operations.scheduleCheckoutTrackerTask(tracker.getTrackingIdleTimeout())
                else -> {}
            }
        }
        // The listener always hears the state after the operations have run, even when no
        // operations are registered.
        notifyStateListener(state)
    }

    private fun notifyStateListener(state: JourneyState) {
        // Without a registered listener nothing is reported.
        val listener = stateListener ?: return
        // Idle tracking is reported with the current tracker and the idle reasons.
        if (state is JourneyState.TrackingIdle) {
            listener.onTrackingIdle(tracker, state.reasons)
        }
        // JourneyTracking.Listener has no other state callback; the app's TrackingStateListener
        // hears the other states through its TrackingStateEmitter.
        if (listener is TrackingStateListener) {
            // Tracking-idle falls through to else here, so it is reported once only, by
            // onTrackingIdle above.
            val emit = TrackingStateListener.TrackingStateEmitter
            when (state) {
                // Ready carries the known stations, or an empty list when none are held.
                JourneyState.Ready -> emit.emitReady(listener, stations?.stations.orEmpty())
                is NotReadyState -> emit.emitNotReady(listener, state.getReasons())
                JourneyState.CheckingIn -> emit.emitCheckingIn(listener)
                is JourneyState.Tracking -> emit.emitTracking(listener, state.tracker)
                is JourneyState.CheckingOut -> emit.emitCheckingOut(listener,
                    java.util.EnumSet.noneOf(JourneyTracking.CheckingOutReason::class.java).apply { addAll(state.reasons) })
                // Checking-out reasons are copied into a fresh EnumSet before emitting. States not
                // listed, such as Unauthorized, are not emitted.
                JourneyState.Closing -> emit.emitClosing(listener)
                else -> {}
            }
        }
    }

    override fun getTracker(): TrackerImpl = tracker

    override fun getAuthState(): AuthState = authState

    override fun setAuthState(authState: AuthState) {
        // The new state is always stored. The journey is only re-evaluated on a change to
        // Authorized.
        this.authState = authState
        // Signing in leaves the unauthorized journey: compatibility and stations decide the next state.
        if (authState is AuthState.Authorized && lastState == JourneyState.Unauthorized) {
            // Does nothing when no post-state operations are registered.
            postStateOperations?.updateJourneyState()
        }
    }

    override fun getCompatibilityChecker(): CompatibilityChecker = compatibilityChecker

    override fun getLogService(): LogSink = logService

    override fun getStationProvider(): StationProvider = stationProvider

    override fun getStations(): TimedStations? = stations

    /**
     * Replaces any earlier stations; Ready emits these.
     */
    override fun setStations(timedStations: TimedStations) {
        stations = timedStations
    }

    /** A failed lookup leaves no stations to check in at until the next ones arrive. */
    override fun handleStationError() {
        logService.logDebug(TAG, "handleStationError: stations cleared")
        // Ready then reports an empty station list until setStations is called.
        stations = null
    }

    /**
     * The journey state listener doubles as the station listener; null until registered.
     */
    override fun getStationListener(): StationListener? = journeyStateListener

    /**
     * The same flag instance is returned on each call, so callers share its state.
     */
    override fun getStationListenerRegistered(): AtomicBoolean = stationListenerRegistered

    /**
     * The before-check-in listener serves as the position monitor; null until registered.
     */
    override fun getPositionMonitor(): BeforeCheckInPositionListener? = beforeCheckInListener

    override fun getPositionMonitorRegistered(): AtomicBoolean = positionMonitorRegistered

    /**
     * Position, connectivity, lifecycle, power and clock-info lookups all return this one
     * registry.
     */
    override fun getPositionMonitors(): MonitorRegistry = monitors

    override fun getPositionProviderStatus(): PositionProviderStatus = positionProviderStatus

    override fun setPositionProviderStatus(status: PositionProviderStatus) {
        positionProviderStatus = status
    }

    /**
     * Accuracy is taken from the position monitor each time, not cached.
     */
    override fun isLocationAccurate(): Boolean = positionMonitor.isAccuracyAppropriate()

    /**
     * The tracking state monitor is what connectivity callers get; null until registered.
     */
    override fun getConnectivityMonitor(): TrackingStateMonitor? = trackingStateMonitor

    override fun getConnectivityMonitors(): MonitorRegistry = monitors

    /**
     * The active tracker listener serves as the lifecycle monitor.
     */
    override fun getLifecycleMonitor(): LifeCycleEventListener? = activeTrackerListener

    override fun getLifecycleMonitors(): MonitorRegistry = monitors

    /**
     * The save-mode power listener is the power monitor; null until registered.
     */
    override fun getPowerMonitor(): PowerEventListener? = powerEventListener

    override fun getPowerMonitors(): MonitorRegistry = monitors

    /** No clock-info listener belongs to the journey. */
    override fun getClockInfoMonitor(): ClockInfoListener? = null

    /**
     * Returns the shared registry, though no clock-info listener is ever given.
     */
    override fun getClockInfoMonitors(): MonitorRegistry = monitors
}
