/*
 * Builds directions for the two actions leaving the overlay fragment; each call returns a new
 * ActionOnlyNavDirections that holds only the action id and no arguments.
 */
package app.dorroro;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

public class DorroRoOverlayNavigation {

    public static NavDirections toAuthenticationOverlayAction() {
        return new ActionOnlyNavDirections(R.id.action_dorroRoOverlayFragment_to_authenticationOverlayFragment);
    }

    public static NavDirections toCheckInInfoAction() {
        return new ActionOnlyNavDirections(R.id.action_dorroRoOverlayFragment_to_checkInInfoFragment);
    }

}
