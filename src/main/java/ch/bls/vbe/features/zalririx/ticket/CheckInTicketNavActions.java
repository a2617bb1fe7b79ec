/*
 * Builds argument-free NavDirections for the check-in ticket to check-in action; each call returns
 * a new object.
 */
package ch.bls.vbe.features.zalririx.ticket;

import androidx.annotation.NonNull;

import ch.bls.vbe.R;

public class CheckInTicketNavActions {
    @NonNull
    public static androidx.navigation.NavDirections toCheckInFragment() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_checkInTicketFragment_to_checkInFragment);
    }
}
