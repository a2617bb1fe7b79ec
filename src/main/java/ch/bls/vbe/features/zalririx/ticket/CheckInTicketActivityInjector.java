/*
 * Component contract that injects a CheckInTicketActivity's fields in one call.
 */
package ch.bls.vbe.features.zalririx.ticket;

public interface CheckInTicketActivityInjector {
    void injectCheckInTicketActivity(CheckInTicketActivity activity);
}
