/*
 * Forwards each DataEvent from onEvent to onIdleAnalytics, and register attaches this listener to
 * a source sink through setIdleAnalytics.
 */
package analytics

import app.core.navigation.MonitorListener
import app.core.navigation.MonitorSourceSink
import com.zalririx.sdk.internal.domains.DataEvent

internal abstract class IdleAnalyticsListener : MonitorListener<DataEvent> {

    abstract fun onIdleAnalytics(event: DataEvent)

    override fun onEvent(event: DataEvent) = onIdleAnalytics(event)

    override fun register(source: MonitorSourceSink) = source.setIdleAnalytics(this)
}
