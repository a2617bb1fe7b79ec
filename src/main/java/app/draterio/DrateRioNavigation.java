/*
 * Builds the single action from this fragment to check-in, as a new argument-free
 * ActionOnlyNavDirections on each call.
 */
package app.draterio;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

public class DrateRioNavigation {

    public static NavDirections drateRioToCheckInAction() {
        return new ActionOnlyNavDirections(R.id.action_drateRioFragment_to_checkInFragment);
    }

}
