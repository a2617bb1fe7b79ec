/*
 * Factory methods for the six actions leading away from the profile fragment. Each call returns a
 * new ActionOnlyNavDirections that carries only the action id and an empty argument set.
 */
package app.profile2;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

public class ProfileNavigation {

    /**
     * All six methods differ only in the action id they pass; each id must exist in the generated
     * R class or the file does not compile.
     */
    public static NavDirections toOrdersAction() {
        return new ActionOnlyNavDirections(R.id.action_profileFragment_to_ordersFragment);
    }

    public static NavDirections toSettingsAction() {
        return new ActionOnlyNavDirections(R.id.action_profileFragment_to_settingsFragment);
    }

    public static NavDirections toSupportAction() {
        return new ActionOnlyNavDirections(R.id.action_profileFragment_to_supportFragment);
    }

    public static NavDirections toValreBexAction() {
        return new ActionOnlyNavDirections(R.id.action_profileFragment_to_valreBexFragment);
    }

    public static NavDirections toUserDetailsAction() {
        return new ActionOnlyNavDirections(R.id.action_profileFragment_to_userDetailsFragment);
    }

    public static NavDirections toPaymentSettingsAction() {
        return new ActionOnlyNavDirections(R.id.action_profileFragment_to_paymentSettingsFragment);
    }

}
