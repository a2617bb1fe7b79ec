/*
 * Exposes the default primary and secondary haptic types and an Int equality helper.
 */
package haptics

object HapticTypes {
    inline fun Int.identity(): Int = this

    fun getPrimaryType() = HapticTypeDefaults.primaryType()

    fun getSecondaryType() = HapticTypeDefaults.secondaryType()

    fun Int.areEqual(other: Int): Boolean = this == other
}
