/*
 * A listener publishes its sources into a sink and receives typed events.
 */
package app.core.navigation

internal interface MonitorListener<T> {

    fun register(source: MonitorSourceSink)

    fun onEvent(event: T)
}
