/*
 * Adapts the generic ArgumentHandler calls to listener registration: handleResult registers a
 * listener, handleArgs unregisters it, and setHost passes a non-null host to accept.
 */
package activity

import app.core.navigation.ArgumentHandler
import app.core.navigation.MonitorDispatcher

/**
 * The activity monitor: registered listeners get the recognised activities.
 */
internal interface ActivitySource : ArgumentHandler<ActivityListener> {

    fun registerActivityListener(activityListener: ActivityListener)

    fun unregisterActivityListener(activityListener: ActivityListener)

    fun accept(visitor: MonitorDispatcher)

    override fun handleResult(arg: ActivityListener) = registerActivityListener(arg)

    override fun handleArgs(arg: ActivityListener) = unregisterActivityListener(arg)

    /**
     * A null host is ignored, so accept is not called.
     */
    override fun setHost(host: MonitorDispatcher?) {
        host?.let { accept(it) }
    }
}
