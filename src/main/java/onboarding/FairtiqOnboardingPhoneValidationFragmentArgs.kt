package onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the phone-validation step, as OnboardingPhoneDirections puts them. Written for
 * the build: the first commit reads it but lacks the class.
 */
data class FairtiqOnboardingPhoneValidationFragmentArgs(val phoneNumber: String, val tokenTemplate: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            FairtiqOnboardingPhoneValidationFragmentArgs(bundle.getString("phoneNumber")!!, bundle.getString("tokenTemplate")!!)
    }
}
