package ch.bls.vbe.features.zalririx.ticket;

import androidx.annotation.NonNull;

import ch.bls.vbe.R;

public class CheckInTicketNavActions {
    @NonNull
    public static b4.r_2 toCheckInFragment() {
        // Returns a new instance built from this action id on every call.
        return new b4.a_2(R.id.action_checkInTicketFragment_to_checkInFragment);
    }
}
