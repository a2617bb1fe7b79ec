package haptics

/**
 * The feedback types, with the values of Compose's HapticFeedbackType: LongPress is 0,
 * TextHandleMove is 9.
 */
object HapticTypeDefaults {
    fun primaryType(): Int = 0

    fun secondaryType(): Int = 9
}
