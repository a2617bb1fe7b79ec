/*
 * Static factories for the support screen's two outgoing actions, to the agb fragment and to the
 * contact form. Neither carries arguments, so both give empty argument bundles.
 */
package app.support;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

public class SupportNavigation {

    public static NavDirections actionToAgbFragment() {
        return new ActionOnlyNavDirections(R.id.action_supportFragment_to_agbFragment);
    }

    public static NavDirections actionToContactFormFragment() {
        return new ActionOnlyNavDirections(R.id.action_supportFragment_to_contactFormFragment);
    }
}
