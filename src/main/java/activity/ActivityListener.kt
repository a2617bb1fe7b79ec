package activity

import app.core.navigation.MonitorListener
import app.core.navigation.MonitorSourceSink
import com.zalririx.sdk.internal.domains.events.ActivityEvent

/**
 * Receives the activity-recognition results and errors of the ActivitySource it is registered with.
 */
internal abstract class ActivityListener : MonitorListener<ActivityEvent> {

    abstract fun onActivity(event: ActivityEvent)

    abstract fun onError(exception: Exception)

    override fun onEvent(event: ActivityEvent) = onActivity(event)

    override fun register(source: MonitorSourceSink) = source.setActivity(this)
}
