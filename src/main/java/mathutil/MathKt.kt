/*
 * Top-level wrappers that forward each call to the matching MathBase companion function.
 */
package mathutil

fun signOfInt(x: Int): Int = MathBase.signOfInt(x)
fun signOfLong(x: Long): Int = MathBase.signOfLong(x)
fun roundDoubleToInt(x: Double): Int = MathBase.roundDoubleToInt(x)
fun roundFloatToInt(x: Float): Int = MathBase.roundFloatToInt(x)
