/*
 * HiltTicketFragment's injectIfNecessary casts the component to this to inject a TicketFragment.
 */
package ch.bls.vbe.features.ticket;

public interface TicketFragmentInjector {
  void injectTicketFragment(TicketFragment fragment);
}
