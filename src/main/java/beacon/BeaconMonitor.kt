/*
 * A beacon monitor scans for the given UUIDs and delivers results to registered listeners. Its
 * ArgumentHandler callbacks map onto registration: handleResult registers a listener, handleArgs
 * unregisters one, and setHost hands a host to accept.
 */
package beacon

import app.core.navigation.ArgumentHandler
import app.core.navigation.MonitorDispatcher
import java.util.UUID

/**
 * The beacon-scan monitor: scans for the given beacon UUIDs while listeners are registered.
 */
internal interface BeaconMonitor : ArgumentHandler<BeaconScanListener> {

    fun startMonitoring(beaconUUIDs: List<UUID>)

    fun stopMonitoring()

    fun register(listener: BeaconScanListener)

    fun unregister(listener: BeaconScanListener)

    fun accept(visitor: MonitorDispatcher)

    override fun handleResult(arg: BeaconScanListener) = register(arg)

    override fun handleArgs(arg: BeaconScanListener) = unregister(arg)

    /**
     * A null host is ignored, with no accept call.
     */
    override fun setHost(host: MonitorDispatcher?) {
        host?.let { accept(it) }
    }
}
