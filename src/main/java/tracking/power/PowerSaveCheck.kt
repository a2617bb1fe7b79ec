/*
 * Exposes one read-only flag telling whether power saving is currently active.
 */
package tracking.power

interface PowerSaveCheck {

    val isPowerSaveActive: Boolean
}
