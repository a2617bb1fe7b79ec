/*
 * Bridges the generic monitor listener to life-cycle events: onEvent forwards each event to
 * onLifeCycleEvent, and register installs this listener through setLifeCycle.
 */
package tracking.power

import app.core.navigation.MonitorListener
import app.core.navigation.MonitorSourceSink
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent

internal abstract class LifeCycleEventListener : MonitorListener<LifeCycleEvent> {

    abstract fun onLifeCycleEvent(event: LifeCycleEvent)

    override fun onEvent(event: LifeCycleEvent) = onLifeCycleEvent(event)

    override fun register(source: MonitorSourceSink) = source.setLifeCycle(this)
}
