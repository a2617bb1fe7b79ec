/*
 * Adapts the generic monitor listener to beacon scans: each event goes to onBeaconScan, and
 * registering stores this listener in the source's beacon-scan slot.
 */
package beacon

import app.core.navigation.MonitorListener
import app.core.navigation.MonitorSourceSink
import com.zalririx.sdk.internal.domains.BeaconScanEvent

internal abstract class BeaconScanListener : MonitorListener<BeaconScanEvent> {

    abstract fun onBeaconScan(event: BeaconScanEvent)

    override fun onEvent(event: BeaconScanEvent) = onBeaconScan(event)

    override fun register(source: MonitorSourceSink) = source.setBeaconScan(this)
}
