/*
 * Collects the sources that listeners publish while one ListenerRegistration is being built. Each
 * of the nine setters fills one nullable slot, and the matching getter reads it back after all
 * listeners have run. A later call to the same setter replaces the earlier value. Slots that were
 * never set read as null.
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

internal class MonitorSourceHolder : MonitorSourceSink {

    /**
     * All slots start null. Only the setters change them, and since every setter takes a non-null
     * source, none can reset a slot to null.
     */
    private var activity: ActivityListener? = null
    private var connectivity: ConnectivityListener? = null
    private var position: PositionListener? = null
    private var power: PowerEventListener? = null
    private var lifeCycle: LifeCycleEventListener? = null
    private var clockInfo: ClockInfoListener? = null
    private var beaconScan: BeaconScanListener? = null
    private var trackingIdle: DataEventElement? = null
    private var idleAnalytics: IdleAnalyticsListener? = null

    /**
     * The getters are not part of MonitorSourceSink, so listeners see only the write side.
     */
    fun getActivity() = activity
    fun getConnectivity() = connectivity
    fun getPosition() = position
    fun getPower() = power
    fun getLifeCycle() = lifeCycle
    fun getClockInfo() = clockInfo
    fun getBeaconScan() = beaconScan
    fun getTrackingIdle() = trackingIdle
    fun getIdleAnalytics() = idleAnalytics

    override fun setActivity(source: ActivityListener) {
        activity = source
    }

    override fun setConnectivity(source: ConnectivityListener) {
        connectivity = source
    }

    override fun setPosition(source: PositionListener) {
        position = source
    }

    override fun setPower(source: PowerEventListener) {
        power = source
    }

    override fun setLifeCycle(source: LifeCycleEventListener) {
        lifeCycle = source
    }

    override fun setClockInfo(source: ClockInfoListener) {
        clockInfo = source
    }

    override fun setBeaconScan(source: BeaconScanListener) {
        beaconScan = source
    }

    override fun setTrackingIdle(source: DataEventElement) {
        trackingIdle = source
    }

    override fun setIdleAnalytics(source: IdleAnalyticsListener) {
        idleAnalytics = source
    }
}
