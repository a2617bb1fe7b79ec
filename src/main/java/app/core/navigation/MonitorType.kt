/*
 * Names the nine monitor kinds that serve as keys in MonitorRegistryImpl.
 */
package app.core.navigation

enum class MonitorType {
    ACTIVITY,
    CONNECTIVITY,
    POSITION,
    POWER,
    LIFECYCLE,
    CLOCK_INFO,
    BEACON_SCAN,
    TRACKING_IDLE,
    IDLE_ANALYTICS
}
