/*
 * Returns the fully qualified tickets view model class name as a string constant.
 */
package app.tickets;

public final class TicketsViewModelName {
  public static String getViewModelClassName() {
    return "ch.bls.vbe.features.ticketlist.TicketsViewModel";
  }
}
