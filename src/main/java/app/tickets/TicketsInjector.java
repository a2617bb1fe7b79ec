/*
 * Injection method the generated component implements for the tickets fragment. TicketsHiltBase
 * casts the component to it.
 */
package app.tickets;

import ch.bls.vbe.features.ticketlist.TicketsFragment;

public interface TicketsInjector {
  void injectFragment(TicketsFragment fragment);
}
