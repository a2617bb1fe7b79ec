package app.journey.context

import app.compatibility.CompatibilityChecker
import app.core.navigation.MonitorRegistry
import app.journey.BeforeCheckInPositionListener
import app.journey.TrackingStateMonitor
import app.logging.LogSink
import app.station.StationListener
import app.station.StationProvider
import app.station.TimedStations
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import java.util.concurrent.atomic.AtomicBoolean
import timesync.ClockInfoListener
import tracker.TrackerImpl
import tracking.power.LifeCycleEventListener
import tracking.power.PowerEventListener

/**
 * What the journey layer's listeners share (journey.JourneyTrackerImpl): the tracker, the auth
 * state, the last stations and device status, the monitors and the listeners registered on them.
 */
internal interface JourneyContext {

    fun getTracker(): TrackerImpl

    fun getAuthState(): AuthState

    fun setAuthState(authState: AuthState)

    fun getCompatibilityChecker(): CompatibilityChecker

    fun getLogService(): LogSink

    fun getStationProvider(): StationProvider

    /** Null until the first stations arrive, and again after a station lookup failed. */
    fun getStations(): TimedStations?

    fun setStations(timedStations: TimedStations)

    fun handleStationError()

    fun getStationListener(): StationListener?

    fun getStationListenerRegistered(): AtomicBoolean

    /** The before-check-in position listener, registered on the position monitor while no tracker runs. */
    fun getPositionMonitor(): BeforeCheckInPositionListener?

    fun getPositionMonitorRegistered(): AtomicBoolean

    fun getPositionMonitors(): MonitorRegistry

    fun getPositionProviderStatus(): PositionProviderStatus

    fun setPositionProviderStatus(status: PositionProviderStatus)

    fun isLocationAccurate(): Boolean

    /** The connectivity listener, which also keeps the device's last connectivity. */
    fun getConnectivityMonitor(): TrackingStateMonitor?

    fun getConnectivityMonitors(): MonitorRegistry

    fun getLifecycleMonitor(): LifeCycleEventListener?

    fun getLifecycleMonitors(): MonitorRegistry

    fun getPowerMonitor(): PowerEventListener?

    fun getPowerMonitors(): MonitorRegistry

    fun getClockInfoMonitor(): ClockInfoListener?

    fun getClockInfoMonitors(): MonitorRegistry
}
