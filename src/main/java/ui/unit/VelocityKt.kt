/*
 * Packs x into the high 32 bits and y, masked against sign extension, into the low 32 bits.
 */
package ui.unit

fun Velocity(x: Float, y: Float): Velocity {
    val xBits = x.toBits().toLong() shl 32
    val yBits = y.toBits().toLong() and 0xFFFFFFFF
    return Velocity(xBits or yBits)
}
