/*
 * Holds a 2D velocity in pixels per second as one Long, with x's float bits in the high 32 and y's
 * in the low 32. The operators unpack both components, compute, and repack through the Velocity
 * factory function.
 */
package ui.unit

@JvmInline
value class Velocity internal constructor(
    internal val packedValue: Long
) {
    fun copy(
        x: Float = this.x,
        y: Float = this.y
    ) = Velocity(x, y)

    operator fun minus(other: Velocity): Velocity =
        Velocity(x - other.x, y - other.y)

    operator fun plus(other: Velocity): Velocity =
        Velocity(x + other.x, y + other.y)

    operator fun times(operand: Float): Velocity =
        Velocity(x * operand, y * operand)

    override fun toString(): String = "($x, $y) px/sec"

    val x: Float
        get() = Float.fromBits((packedValue shr 32).toInt())

    val y: Float
        get() = Float.fromBits((packedValue and 0xFFFFFFFF).toInt())

    companion object {
        @get:JvmName("getZero")
        val Zero = Velocity(0.0f, 0.0f)

        /**
         * The velocity as an object, for callers that take Any (Java sees box(long)).
         */
        @JvmStatic
        @JvmName("box")
        fun box(velocity: Velocity): Any = velocity
    }
}
