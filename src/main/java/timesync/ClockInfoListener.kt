/*
 * Bridges the generic monitor listener to clock info: onEvent forwards each event to onClockInfo,
 * and register installs this listener through setClockInfo.
 */
package timesync

import app.core.navigation.MonitorListener
import app.core.navigation.MonitorSourceSink
import com.zalririx.sdk.internal.domains.events.ClockInfoEvent

internal abstract class ClockInfoListener : MonitorListener<ClockInfoEvent> {

    abstract fun onClockInfo(event: ClockInfoEvent)

    override fun onEvent(event: ClockInfoEvent) = onClockInfo(event)

    override fun register(source: MonitorSourceSink) = source.setClockInfo(this)
}
