/*
 * Combines a handler of LifeCycleEventListener arguments with the power-save check and adds
 * callbacks for lifecycle states and lifecycle events.
 */
package tracking.power

import app.core.navigation.ArgumentHandler
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent

internal interface LifeCycleListener : ArgumentHandler<LifeCycleEventListener>, PowerSaveCheck {

    override fun handleResult(result: LifeCycleEventListener)

    fun onLifeCycleState(state: LifeCycleEvent.LifeCycleState)

    override fun handleArgs(args: LifeCycleEventListener)

    fun onLifeCycleEvent(event: LifeCycleEvent)
}
