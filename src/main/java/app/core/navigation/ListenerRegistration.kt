/*
 * Carries one register or unregister request from MonitorRegistryImpl to its monitors. On
 * construction, each listener writes the sources it offers into a MonitorSourceHolder, and those
 * sources are copied into nine fixed fields. Each on-method takes a monitor of one kind and passes
 * it the source of the same kind. That goes to the monitor's handleResult when registering, or to
 * its handleArgs when unregistering. Kinds that no listener supplied stay null, and their
 * on-methods do nothing.
 */
package app.core.navigation

import beacon.BeaconScanMonitor
import beacon.BeaconScanListener
import position.PositionListener
import position.PositionMonitor
import activity.ActivityListener
import activity.ActivitySource
import timesync.ClockInfoListener
import connectivity.ConnectivityMonitor
import connectivity.ConnectivityListener
import timesync.ClockInfoMonitor
import tracking.power.DataEventElement
import tracking.power.IdleReasonsListener
import tracking.power.LifeCycleEventListener
import tracking.power.LifeCycleListener
import tracking.power.PowerEvent2
import tracking.power.PowerEventListener
import analytics.IdleAnalyticsListener
import analytics.Processor

/**
 * isRegister fixes the direction for every dispatch of this object; null entries in listeners are
 * allowed and skipped.
 */
internal class ListenerRegistration(private val isRegister: Boolean, vararg listeners: MonitorListener<*>?) :
    MonitorDispatcher {

    /**
     * Holds one source per monitor kind, fixed after init; null means no listener supplied that
     * kind.
     */
    private val activitySource: ActivityListener?
    private val connectivitySource: ConnectivityListener?
    private val positionSource: PositionListener?
    private val powerSource: PowerEventListener?
    private val lifeCycleSource: LifeCycleEventListener?
    private val clockInfoSource: ClockInfoListener?
    private val beaconScanSource: BeaconScanListener?
    private val trackingIdleSource: DataEventElement?
    private val idleAnalyticsSource: IdleAnalyticsListener?

    init {
        // The holder is filled only here. If two listeners set the same kind, the later one in
        // vararg order overwrites the earlier, so only one source per kind survives.
        val sourceSink = MonitorSourceHolder()
        listeners.forEach { listener: MonitorListener<*>? -> listener?.register(sourceSink) }
        this.activitySource = sourceSink.getActivity()
        this.connectivitySource = sourceSink.getConnectivity()
        this.positionSource = sourceSink.getPosition()
        this.powerSource = sourceSink.getPower()
        this.lifeCycleSource = sourceSink.getLifeCycle()
        this.clockInfoSource = sourceSink.getClockInfo()
        this.beaconScanSource = sourceSink.getBeaconScan()
        this.trackingIdleSource = sourceSink.getTrackingIdle()
        this.idleAnalyticsSource = sourceSink.getIdleAnalytics()
    }

    override fun isRegister(): Boolean = isRegister

    /**
     * Each on-method pairs a monitor kind with the field of the same kind, so a monitor can only
     * ever receive its own kind of source.
     */
    override fun onActivity(activityMonitor: ActivitySource) {
        dispatch(activitySource, activityMonitor)
    }

    override fun onConnectivity(connectivityMonitor: ConnectivityMonitor) {
        dispatch(connectivitySource, connectivityMonitor)
    }

    override fun onPosition(positionMonitor: PositionMonitor) {
        dispatch(positionSource, positionMonitor)
    }

    override fun onPower(powerMonitor: PowerEvent2) {
        dispatch(powerSource, powerMonitor)
    }

    override fun onLifeCycle(lifeCycleMonitor: LifeCycleListener) {
        dispatch(lifeCycleSource, lifeCycleMonitor)
    }

    override fun onClockInfo(clockInfoMonitor: ClockInfoMonitor) {
        dispatch(clockInfoSource, clockInfoMonitor)
    }

    override fun onBeaconScan(beaconScanMonitor: BeaconScanMonitor) {
        dispatch(beaconScanSource, beaconScanMonitor)
    }

    override fun onTrackingIdle(trackingIdleMonitor: IdleReasonsListener) {
        dispatch(trackingIdleSource, trackingIdleMonitor)
    }

    override fun onIdleAnalytics(idleAnalyticsMonitor: Processor) {
        dispatch(idleAnalyticsSource, idleAnalyticsMonitor)
    }

    /** Adds the source to or removes it from the monitor, if one of the listeners provided it. */
    private fun <T : Any?> dispatch(source: T?, monitor: ArgumentHandler<T>) {
        // With a null source nothing is called. Example: registering a listener that set only a
        // position source makes onPosition call handleResult, and all other on-methods do nothing.
        source?.let {
            if (isRegister()) {
                monitor.handleResult(it)
            } else {
                monitor.handleArgs(it)
            }
        }
    }
}
