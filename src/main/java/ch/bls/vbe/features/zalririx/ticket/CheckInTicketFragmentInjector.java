/*
 * Component contract that injects a CheckInTicketFragment's fields in one call.
 */
package ch.bls.vbe.features.zalririx.ticket;

public interface CheckInTicketFragmentInjector {
    void injectCheckInTicketFragment(CheckInTicketFragment fragment);
}
