/*
 * Looks up monitors by type, and registers or unregisters listeners either with every monitor at
 * once or with the monitor of one type.
 */
package app.core.navigation

internal interface MonitorRegistry {

    fun <T : Any> getMonitor(monitorType: MonitorType, monitorOfClass: Class<T>): T?

    fun register(vararg listeners: MonitorListener<*>?)

    fun register(monitorType: MonitorType, listener: MonitorListener<*>?)

    fun unregister(vararg listeners: MonitorListener<*>?)

    fun unregister(monitorType: MonitorType, listener: MonitorListener<*>?)
}
