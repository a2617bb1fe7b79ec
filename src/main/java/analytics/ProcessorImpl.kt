package analytics

import observers.DataEventObserver
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The idle-analytics monitor: its observers run while listeners are registered and each of their
 * data events reaches every listener.
 */
internal class ProcessorImpl(private val observers: List<DataEventObserver>) : Processor {

    private val listeners = CopyOnWriteArraySet<IdleAnalyticsListener>()

    @Synchronized
    override fun addListener(listener: IdleAnalyticsListener) {
        if (listeners.add(listener) && listeners.size == 1) {
            observers.forEach { observer -> observer.start { event -> listeners.forEach { it.onIdleAnalytics(event) } } }
        }
    }

    @Synchronized
    override fun removeListener(listener: IdleAnalyticsListener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            observers.forEach { it.stop() }
        }
    }
}
