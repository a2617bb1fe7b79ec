/*
 * Keeps one handler per MonitorType and hands ListenerRegistration objects to them through
 * setHost. The vararg forms build a single registration that all stored handlers share. The typed
 * forms reach only the handler of that type.
 */
package app.core.navigation

internal class MonitorRegistryImpl : MonitorRegistry {

    /**
     * The map is keyed by each handler's own type, so adding a second handler of the same type
     * replaces the first.
     */
    private val monitors = HashMap<MonitorType, ArgumentHandler<*>>()

    override fun <T : Any> getMonitor(monitorType: MonitorType, monitorOfClass: Class<T>): T? {
        monitors[monitorType].let {
            // A missing entry is null, which isInstance rejects, so an absent type and a handler
            // of another class both yield null.
            return if (monitorOfClass.isInstance(it)) {
                monitorOfClass.cast(it)
            } else {
                null
            }
        }
    }

    fun <T : Any> addMonitor(monitor: ArgumentHandler<T>): MonitorRegistry {
        monitors[monitor.type] = monitor
        return this
    }

    override fun register(vararg listeners: MonitorListener<*>?) {
        return dispatch(true, *listeners)
    }

    override fun register(monitorType: MonitorType, listener: MonitorListener<*>?) {
        // If no handler is stored for monitorType, the call does nothing.
        monitors[monitorType]?.setHost(ListenerRegistration(true, listener))
    }

    override fun unregister(vararg listeners: MonitorListener<*>?) {
        return dispatch(false, *listeners)
    }

    override fun unregister(monitorType: MonitorType, listener: MonitorListener<*>?) {
        monitors[monitorType]?.setHost(ListenerRegistration(false, listener))
    }

    private fun dispatch(isRegister: Boolean, vararg listeners: MonitorListener<*>?) {
        val registration = ListenerRegistration(isRegister, *listeners)
        // HashMap iteration order is unspecified, so handlers receive the registration in no fixed
        // order.
        monitors.values.forEach { it.setHost(registration) }
    }
}
