/*
 * Maps the generic ArgumentHandler calls onto listener bookkeeping: handleResult adds a listener,
 * handleArgs removes one, getType reports IDLE_ANALYTICS, and setHost passes this processor to the
 * host's onIdleAnalytics.
 */
package analytics

import app.core.navigation.ArgumentHandler
import app.core.navigation.MonitorDispatcher
import app.core.navigation.MonitorType

/**
 * The idle-analytics monitor: registered listeners get the advanced-analytics data events.
 */
internal interface Processor : ArgumentHandler<IdleAnalyticsListener> {

    fun addListener(listener: IdleAnalyticsListener)

    fun removeListener(listener: IdleAnalyticsListener)

    override fun handleResult(arg: IdleAnalyticsListener) = addListener(arg)

    override fun handleArgs(arg: IdleAnalyticsListener) = removeListener(arg)

    override fun getType(): MonitorType = MonitorType.IDLE_ANALYTICS

    /**
     * A null host is skipped.
     */
    override fun setHost(host: MonitorDispatcher?) {
        host?.onIdleAnalytics(this)
    }
}
