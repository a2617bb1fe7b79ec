package app.core.navigation

import beacon.BeaconScanSource
import position.PositionListener
import activity.ActivityListener
import connectivity.ClockInfoSource
import connectivity.ConnectivitySource
import tracking.power.DataEventElement
import tracking.power.LifeCycleEventListener
import tracking.power.PowerSource
import analytics.IdleAnalyticsSource

/**
 * Handed to MonitorListener.register so a listener can offer its sources, one setter per monitor
 * kind. Kinds it does not set stay empty.
 */
interface MonitorSourceSink {

    fun setActivity(source: ActivityListener)
    fun setConnectivity(source: ConnectivitySource)
    fun setPosition(source: PositionListener)
    fun setPower(source: PowerSource)
    fun setLifeCycle(source: LifeCycleEventListener)
    fun setClockInfo(source: ClockInfoSource)
    fun setBeaconScan(source: BeaconScanSource)
    fun setTrackingIdle(source: DataEventElement)
    fun setIdleAnalytics(source: IdleAnalyticsSource)
}
