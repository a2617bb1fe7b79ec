/*
 * Declares the callback side of a registration: one on-method per monitor kind, each receiving a
 * monitor of that kind, plus isRegister, which tells the implementation which direction the
 * request goes.
 */
package app.core.navigation

import beacon.BeaconScanMonitor
import position.PositionMonitor
import activity.ActivitySource
import connectivity.ConnectivityMonitor
import timesync.ClockInfoMonitor
import tracking.power.IdleReasonsListener
import tracking.power.LifeCycleListener
import tracking.power.PowerEvent2
import analytics.Processor

internal interface MonitorDispatcher {

    /**
     * MonitorRegistryImpl passes true here for register calls and false for unregister calls.
     */
    fun isRegister(): Boolean

    fun onActivity(activityMonitor: ActivitySource)

    fun onConnectivity(connectivityMonitor: ConnectivityMonitor)

    fun onPosition(positionMonitor: PositionMonitor)

    fun onPower(powerMonitor: PowerEvent2)

    fun onLifeCycle(lifeCycleMonitor: LifeCycleListener)

    fun onClockInfo(clockInfoMonitor: ClockInfoMonitor)

    fun onBeaconScan(beaconScanMonitor: BeaconScanMonitor)

    fun onTrackingIdle(trackingIdleMonitor: IdleReasonsListener)

    fun onIdleAnalytics(idleAnalyticsMonitor: Processor)
}
