/*
 * Turns an abstract haptic type into a platform haptic on the given view.
 */
package haptics

import android.view.HapticFeedbackConstants
import android.view.View

class HapticFeedbackView(private val view: View) : HapticFeedback {
    override fun perform(hapticFeedbackType: Int) {
        with(HapticTypes) {
            // The primary type maps to LONG_PRESS and the secondary type to TEXT_HANDLE_MOVE; any
            // other value produces no feedback.
            if (hapticFeedbackType.areEqual(getPrimaryType())) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            } else if (hapticFeedbackType.areEqual(getSecondaryType())) {
                view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
            }
        }
    }
}
