/*
 * Maps the generic argument-handler calls onto this monitor. handleResult adds the listener,
 * handleArgs removes it, and setHost gives this monitor to the dispatcher, doing nothing when the
 * host is null.
 */
package connectivity

import app.core.navigation.ArgumentHandler
import app.core.navigation.MonitorDispatcher
import app.core.navigation.MonitorType

/**
 * The connectivity monitor: registered listeners get a ConnectivityEvent on every change.
 */
internal interface ConnectivityMonitor : ArgumentHandler<ConnectivityListener> {

    fun addListener(listener: ConnectivityListener)

    fun removeListener(listener: ConnectivityListener)

    override fun handleResult(arg: ConnectivityListener) = addListener(arg)

    override fun handleArgs(arg: ConnectivityListener) = removeListener(arg)

    override fun getType(): MonitorType = MonitorType.CONNECTIVITY

    override fun setHost(host: MonitorDispatcher?) {
        host?.onConnectivity(this)
    }
}
