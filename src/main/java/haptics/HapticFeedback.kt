package haptics

/**
 * Performs a haptic feedback of the given type (see [HapticTypes]).
 */
interface HapticFeedback {
    fun perform(hapticFeedbackType: Int)
}
