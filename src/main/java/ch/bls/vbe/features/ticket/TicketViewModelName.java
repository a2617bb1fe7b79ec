package ch.bls.vbe.features.ticket;

/**
 * The Hilt view model map's key of TicketViewModel (its class name).
 */
public final class TicketViewModelName {
  public static String getViewModelClassName() {
    return "ch.bls.vbe.features.ticket.TicketViewModel";
  }
}
