package ui.unit

@JvmInline
value class TextUnit internal constructor(
    internal val packedValue: Long
) {
    // The unit type sits in the bits above the 32-bit float value.
    val typeMask: Long get() = packedValue and 0xFF00000000L

    /**
     * Only type bits 0, 1 and 2 have an entry in unitTypes.
     */
    val type: TextUnitType get() = unitTypes[(typeMask ushr 32).toInt()]

    val value: Float
        get() {
            // The low 32 bits are the raw float bits, e.g. 1.0f is stored as 0x3F800000.
            val float = (packedValue and 0x00000000FFFFFFFFL).toInt()
            return Float.fromBits(float)
        }

    companion object {
        /**
         * Type bits 0 make it unspecified; the NaN value is never checked.
         */
        val unspecified = packTextUnit(0x0L, Float.NaN)
        // Indexed by the type bits of a packed value.
        private val unitTypes = arrayOf(
            TextUnitType.Unspecified,
            TextUnitType.Sp,
            TextUnitType.Em
        )
    }

    override fun toString(): String = when (type) {
        TextUnitType.Unspecified -> "Unspecified"
        TextUnitType.Sp -> "$value.sp"
        TextUnitType.Em -> "$value.em"
        else -> "Invalid"
    }
}
