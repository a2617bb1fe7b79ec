package ch.bls.vbe.features.zalririx.ticket;

import androidx.annotation.NonNull;

/**
 * Indicates the derived class from {@link ViewModel}.
 */
public final class CheckInTicketViewModelClass {
    @NonNull
    public static String getViewModelClassName() {
        // Must match CheckInTicketViewModel's fully qualified name; moving or renaming that class
        // needs this string changed.
        return "ch.bls.vbe.features.zalririx.ticket.CheckInTicketViewModel";
    }
}
