/*
 * Write-only view handed to MonitorListener.register, with one setter per monitor kind. Each
 * setter takes a non-null source, so a listener can fill a kind but cannot clear one already set.
 */
package app.core.navigation

import beacon.BeaconScanListener
import position.PositionListener
import activity.ActivityListener
import timesync.ClockInfoListener
import connectivity.ConnectivityListener
import tracking.power.DataEventElement
import tracking.power.LifeCycleEventListener
import tracking.power.PowerEventListener
import analytics.IdleAnalyticsListener

internal interface MonitorSourceSink {

    fun setActivity(source: ActivityListener)
    fun setConnectivity(source: ConnectivityListener)
    fun setPosition(source: PositionListener)
    fun setPower(source: PowerEventListener)
    fun setLifeCycle(source: LifeCycleEventListener)
    fun setClockInfo(source: ClockInfoListener)
    fun setBeaconScan(source: BeaconScanListener)
    fun setTrackingIdle(source: DataEventElement)
    fun setIdleAnalytics(source: IdleAnalyticsListener)
}
