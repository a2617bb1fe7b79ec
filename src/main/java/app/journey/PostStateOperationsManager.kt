/*
 * Groups the side effects run around journey state transitions: registering and unregistering
 * monitors and the station listener, scheduling or cancelling a delayed tracker close, re-running
 * the compatibility check, and choosing the state before check-in. Collaborators are taken from
 * the journey context once, at construction. Register flags, the tracker and the journey state are
 * read fresh on each call. The position and station register/unregister pairs share atomic flags
 * in the context, so a repeated register does nothing until a matching unregister resets the flag.
 */
package app.journey

import app.auth.addDuration
import app.journey.context.JourneyContext
import app.journey.state.JourneyStateManager
import app.logging.logDebug
import app.logging.logErrorWithCause
import draterio.DrateRioTicker
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataPreCheckIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import java.util.EnumSet

internal class PostStateOperationsManager(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
    private val ticker: DrateRioTicker,
    private val sdkScope: CoroutineScope
) {

    /**
     * Resolved once when the manager is built, so later replacements in the context are not seen
     * here.
     */
    private val positionMonitors = journeyContext.getPositionMonitors()
    private val compatibilityChecker = journeyContext.getCompatibilityChecker()
    private val logService = journeyContext.getLogService()
    private val stationProvider = journeyContext.getStationProvider()

    // Closes the tracker if the journey state value is 11
    private val checkOutTask = {
        try {
            logService.logDebug(
                "JourneyTracking#PostStateOperationsManager#checkOutTrackerRunnable",
                "TrackerState: ${journeyContext.getTracker().getTrackerState().name} to do closing()"
            )
            // The state is read when the timer fires, not when the close was scheduled, so the
            // tracker closes only if the journey is still at state value 11 at that moment.
            if (journeyStateManager.getState().value == 11) {
                journeyContext.getTracker().closeTracker()
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, so a failing close does not propagate into the
            // coroutine that runs this task. Note that the log message reads the tracker state
            // again.
            logService.logErrorWithCause(
                "JourneyTracking#PostStateOperationsManager#checkOutTrackerRunnable",
                "TrackerState: ${journeyContext.getTracker().getTrackerState().name}",
                e
            )
            e.printStackTrace()
        }
    }

    /**
     * Registers the position monitor if it is not registered yet
     */
    fun registerPositionMonitor() {
        val positionMonitor = journeyContext.getPositionMonitor()

        logService.logDebug(
            "JourneyTracking#PostStateOperationsManager",
            "registerPositionMonitor: $positionMonitor"
        )

        // compareAndSet(false, true) lets only the first call register. Later calls find the flag
        // already true and skip until unregisterPositionMonitor resets it. A null monitor leaves
        // the flag untouched.
        if (positionMonitor != null &&
            journeyContext.getPositionMonitorRegistered().compareAndSet(false, true)
        ) {
            positionMonitors.register(positionMonitor)
        }
    }

    fun scheduleCheckoutTrackerTask(timeToDelay: Duration) {
        logService.logDebug("JourneyTracking#PostStateOperationsManager", "scheduleCheckoutTrackerTask()")

        // A zero or negative delay schedules nothing, so no close happens at all rather than an
        // immediate one.
        if (timeToDelay.toMillis() <= 0) {
            logService.logDebug("JourneyTracking#PostStateOperationsManager", "scheduleCheckoutTrackerTask - delay is non-positive. Skipping scheduling.")
        } else {
            sdkScope.launch(Dispatchers.IO) {
                // The timer is armed for now plus the delay. take(1) ends collection after the
                // first tick, so the task runs at most once per scheduling and the coroutine then
                // finishes.
                ticker.startTimer(ticker.now() addDuration timeToDelay)
                ticker.getTicks().take(1).onEach {
                    logService.logDebug(
                        "JourneyTracking#PostStateOperationsManager",
                        "scheduleCheckoutTrackerTask - going to run task"
                    )
                    checkOutTask()
                    logService.logDebug(
                        "JourneyTracking#PostStateOperationsManager",
                        "scheduleCheckoutTrackerTask - task has run"
                    )
                }.collect()
            }
        }
    }

    fun checkCompatibility(notReadyReasons: EnumSet<NotReadyReason>) {
        // The check is re-run only when the cached compatibility is not LATEST, so an up-to-date
        // client triggers no new check.
        if (compatibilityChecker.getCompatibility() != CompatibilityRest.LATEST) {
            compatibilityChecker.check()
        }
    }

    /**
     * Registers the station listener if it is not registered yet
     */
    fun registerStationProvider() {
        val stationListener = journeyContext.getStationListener()

        logService.logDebug(
            "JourneyTracking#PostStateOperationsManager",
            "registerStationProvider: $stationListener"
        )

        if (stationListener != null &&
            journeyContext.getStationListenerRegistered().compareAndSet(false, true)
        ) {
            stationProvider.registerListener(stationListener)
        }
    }

    fun removeCheckoutTrackerTask() {
        logService.logDebug("JourneyTracking#PostStateOperationsManager", "removeCheckoutTrackerTask()")

        // Acts on the same shared ticker whose ticks scheduleCheckoutTrackerTask waits on.
        ticker.stopTimer()
    }

    fun updateJourneyState() {
        journeyContext.getTracker().setTrackerData(TrackerDataPreCheckIn)
        val compatibilityReason = compatibilityChecker.getCompatibility().toNotReadyReason()
        val date = journeyContext.getStations()

        // The next state is chosen in priority order. A compatibility reason wins; then missing
        // stations give LOADING_STATIONS, and an empty station set gives NO_NEARBY_STATION. Only
        // with stations present does the journey move to ready. For example, loaded stations plus
        // any compatibility reason still give not-ready with just that reason.
        if (compatibilityReason != null) {
            journeyStateManager.moveToNotReady(compatibilityReason)
        } else {
            if (date == null) {
                journeyStateManager.moveToNotReady(NotReadyReason.LOADING_STATIONS)
            } else {
                if (date.hasNoStations()) {
                    journeyStateManager.moveToNotReady(NotReadyReason.NO_NEARBY_STATION)
                } else {
                    journeyStateManager.moveToReady()
                }
            }
        }
    }

    fun unregisterClockInfoMonitor() {
        val clockInfoMonitor = journeyContext.getClockInfoMonitor()

        logService.logDebug(
            "JourneyTracking#PostStateOperationsManager",
            "unregisterClockInfoMonitor: $clockInfoMonitor"
        )

        // Unlike position and station registration, this monitor has no registered flag, so
        // unregister is called whenever the monitor exists.
        if (clockInfoMonitor != null) {
            journeyContext.getClockInfoMonitors().unregister(clockInfoMonitor)
        }
    }

    fun unregisterConnectivityMonitor() {
        val connectivityMonitor = journeyContext.getConnectivityMonitor()

        logService.logDebug(
            "JourneyTracking#PostStateOperationsManager",
            "unregisterConnectivityMonitor: $connectivityMonitor"
        )

        if (connectivityMonitor != null) {
            journeyContext.getConnectivityMonitors().unregister(connectivityMonitor)
        }
    }

    fun unregisterLifeCycleMonitor() {
        val lifecycleMonitor = journeyContext.getLifecycleMonitor()

        logService.logDebug(
            "JourneyTracking#PostStateOperationsManager",
            "unregisterLifeCycleMonitor: $lifecycleMonitor"
        )

        if (lifecycleMonitor != null) {
            journeyContext.getLifecycleMonitors().unregister(lifecycleMonitor)
        }
    }

    /**
     * Unregisters the position monitor if it is registered
     */
    fun unregisterPositionMonitor() {
        val positionMonitor = journeyContext.getPositionMonitor()

        logService.logDebug(
            "JourneyTracking#PostStateOperationsManager",
            "unregisterPositionMonitor: $positionMonitor"
        )

        // compareAndSet(true, false) unregisters only if an earlier register set the flag, so a
        // second unregister, or one without a prior register, does nothing.
        if (positionMonitor != null &&
            journeyContext.getPositionMonitorRegistered().compareAndSet(true, false)
        ) {
            positionMonitors.unregister(positionMonitor)
        }
    }

    fun unregisterPowerMonitor() {

        val powerMonitor = journeyContext.getPowerMonitor()

        logService.logDebug(
            "JourneyTracking#PostStateOperationsManager",
            "unregisterPowerMonitor: $powerMonitor"
        )

        if (powerMonitor != null) {
            journeyContext.getPowerMonitors().unregister(powerMonitor)
        }
    }

    /**
     * Unregisters the station listener if it is registered
     */
    fun unregisterStationProvider() {
        val stationListener = journeyContext.getStationListener()

        logService.logDebug(
            "JourneyTracking#PostStateOperationsManager",
            "unregisterStationProvider: $stationListener"
        )

        // Uses the same flag guard as the position monitor, and shares its flag with
        // registerStationProvider.
        if (stationListener != null &&
            journeyContext.getStationListenerRegistered().compareAndSet(true, false)
        ) {
            stationProvider.unregisterListener(stationListener)
        }
    }
}
