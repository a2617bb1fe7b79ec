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
 * Keeps at most one source per monitor kind. A later setter call replaces the earlier value, so if
 * two listeners supply the same kind, the last one wins.
 */
class MonitorSourceHolder : MonitorSourceSink {

    private var activity: ActivityListener? = null
    private var connectivity: ConnectivitySource? = null
    private var position: PositionListener? = null
    private var power: PowerSource? = null
    private var lifeCycle: LifeCycleEventListener? = null
    private var clockInfo: ClockInfoSource? = null
    private var beaconScan: BeaconScanSource? = null
    private var trackingIdle: DataEventElement? = null
    private var idleAnalytics: IdleAnalyticsSource? = null

    /**
     * Each getter returns null when no listener supplied that kind. Callers treat null as "leave
     * that monitor alone".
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

    override fun setConnectivity(source: ConnectivitySource) {
        connectivity = source
    }

    override fun setPosition(source: PositionListener) {
        position = source
    }

    override fun setPower(source: PowerSource) {
        power = source
    }

    override fun setLifeCycle(source: LifeCycleEventListener) {
        lifeCycle = source
    }

    override fun setClockInfo(source: ClockInfoSource) {
        clockInfo = source
    }

    override fun setBeaconScan(source: BeaconScanSource) {
        beaconScan = source
    }

    override fun setTrackingIdle(source: DataEventElement) {
        trackingIdle = source
    }

    override fun setIdleAnalytics(source: IdleAnalyticsSource) {
        idleAnalytics = source
    }
}
