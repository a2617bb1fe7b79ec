/*
 * Builds and checks packed TextUnit values. The unit type sits above the low 32 bits, which hold
 * the float's raw bits, and the binary helpers require both operands to have the same specified
 * type.
 */
package ui.unit

import androidx.compose.ui.util.lerp

internal fun createTextUnit(
    value: Float,
    type: TextUnitType
): TextUnit = packTextUnit(
    unitType = type.rawType,
    v = value
)

internal fun TextUnit.requireSpecified() {
    require(!isUnspecified) { "Cannot perform operation for Unspecified type." }
}

internal fun TextUnit.checkSameType(other: TextUnit) {
    require(!this.isUnspecified && !other.isUnspecified) {
        "Cannot perform operation for Unspecified type."
    }
    require(this.type == other.type) {
        "Cannot perform operation for ${this.type} and ${other.type}"
    }
}

// 0x100000000L is the raw type of TextUnitType.Sp.
val Int.sp: TextUnit get() = packTextUnit(0x100000000L, toFloat())

val Double.sp: TextUnit get() = packTextUnit(0x100000000L, toFloat())

val TextUnit.isUnspecified get() = typeMask == 0L

fun lerp(start: TextUnit, stop: TextUnit, fraction: Float): TextUnit {
    start.checkSameType(stop)
    // Keeps the start's type bits, so lerp(10.sp, 20.sp, 0.5f) gives 15.sp.
    return packTextUnit(
        unitType = start.typeMask,
        v = lerp(start.value, stop.value, fraction)
    )
}

fun packTextUnit(unitType: Long, v: Float): TextUnit =
    TextUnit(unitType or (v.toBits().toLong() and 0xFFFFFFFFL))
