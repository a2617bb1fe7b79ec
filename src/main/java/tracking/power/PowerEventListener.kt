/*
 * Bridges the generic monitor listener to power events: onEvent forwards each event to
 * onPowerEvent, and register installs this listener through setPower.
 */
package tracking.power

import app.core.navigation.MonitorListener
import app.core.navigation.MonitorSourceSink
import com.zalririx.sdk.internal.domains.events.PowerEvent

internal abstract class PowerEventListener : MonitorListener<PowerEvent> {

    abstract fun onPowerEvent(event: PowerEvent)

    override fun onEvent(event: PowerEvent) = onPowerEvent(event)

    override fun register(source: MonitorSourceSink) = source.setPower(this)
}
