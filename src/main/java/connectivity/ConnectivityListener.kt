/*
 * Bridges the generic monitor listener to connectivity: onEvent forwards to onConnectivity, and
 * register puts this listener into the source's connectivity slot.
 */
package connectivity

import app.core.navigation.MonitorListener
import app.core.navigation.MonitorSourceSink
import com.zalririx.sdk.internal.domains.ConnectivityEvent

internal abstract class ConnectivityListener : MonitorListener<ConnectivityEvent> {

    abstract fun onConnectivity(event: ConnectivityEvent)

    override fun onEvent(event: ConnectivityEvent) = onConnectivity(event)

    override fun register(source: MonitorSourceSink) = source.setConnectivity(this)
}
