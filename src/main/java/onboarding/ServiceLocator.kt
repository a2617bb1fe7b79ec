/*
 * Each function wraps one action id of the onboarding navigation graph in an
 * ActionOnlyNavDirections. These carry no arguments, so the destination receives nothing but the
 * navigation itself.
 */
package onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.bls.vbe.R

/**
 * The actions of the check-in onboarding's phone-validation step (fairitq_onboarding_nav_graph).
 */
object ServiceLocator {
    fun phoneValidationToPaymentAction(): NavDirections = ActionOnlyNavDirections(R.id.phoneValidationToPaymentAction)

    fun phoneValidationToLocationAction(): NavDirections = ActionOnlyNavDirections(R.id.phoneValidationToLocationAction)

    fun phoneValidationToDoneAction(): NavDirections = ActionOnlyNavDirections(R.id.phoneValidationToDoneAction)
}
