/*
 * Base listener for tracking-idle data events: each incoming event is forwarded to onTrackingIdle,
 * and registration hands the instance to the sink's tracking-idle slot.
 */
package tracking.power

import app.core.navigation.MonitorListener
import app.core.navigation.MonitorSourceSink
import com.zalririx.sdk.internal.domains.DataEvent

internal abstract class DataEventElement: MonitorListener<DataEvent> {

    abstract fun onTrackingIdle(dataEvent: DataEvent)

    override fun onEvent(event: DataEvent) = onTrackingIdle(event)


    override fun register(visitor: MonitorSourceSink) {

        visitor.setTrackingIdle(this)
    }

}
