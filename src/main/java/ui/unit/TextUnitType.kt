/*
 * Unit kinds for TextUnit; each raw value is already shifted above the packed float's 32 bits,
 * ready to be OR-ed in.
 */
package ui.unit

@JvmInline
value class TextUnitType(
    internal val rawType: Long
) {
    companion object {
        val Unspecified = TextUnitType(0x0L)
        val Sp = TextUnitType(0x100000000L)
        val Em = TextUnitType(0x200000000L)

    }

    override fun toString(): String = when (this) {
        Unspecified -> "Unspecified"
        Sp -> "Sp"
        Em -> "Em"
        else -> "Invalid"
    }
}
