/*
 * Builds navigation actions out of the tickets screen. One action carries no arguments. The other
 * three keep their arguments in a raw map and turn them into a Bundle in getArguments.
 * Reservations go in as Parcelable or Serializable, depending on what their declared class
 * implements. The check-in action writes an int icon plus a boolean flag that defaults to false.
 * Each action's equals and hashCode combine its argument values with its fixed action id.
 */
package app.tickets;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation;
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation;

import java.io.Serializable;
import java.util.HashMap;

public class TicketsDirections {
  public static NavDirections toLocationBasedTicket() {
    // Carries only an action id; no argument class is needed.
    return new ActionOnlyNavDirections(R.id.action_ticketsFragment_to_locationBasedTicketFragment);
  }

  public static ToMfkDetailAction toMfkDetail(MultiJourneyReservation reservation) {
    return new ToMfkDetailAction(reservation);
  }

  public static ToTicketAction toTicket(AbstractReservation reservation) {
    return new ToTicketAction(reservation);
  }

  /**
   * The icon is a primitive int, so there is nothing to null-check. No shown factory sets
   * handleDrateRio, so it starts absent.
   */
  public static ToCheckInTicketAction toCheckInTicket(int toolbarUpIcon) {
    return new ToCheckInTicketAction(toolbarUpIcon);
  }

  public static class ToMfkDetailAction implements NavDirections {
    /**
     * Raw map keyed by argument name; the getter and getArguments() cast the value back.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Rejecting null here means getReservation never returns null for an action built through the
     * factory.
     */
    private ToMfkDetailAction(MultiJourneyReservation reservation) {
      if (reservation == null) {
        throw new IllegalArgumentException("Argument \"reservation\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("reservation", reservation);
    }

    public MultiJourneyReservation getReservation() {
      return (MultiJourneyReservation) arguments.get("reservation");
    }

    // Arguments bundle passed along with the navigation action.
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("reservation")) {
        MultiJourneyReservation reservation = (MultiJourneyReservation) arguments.get("reservation");
        // The branch is chosen by reflection on the declared class, not on the runtime type of the
        // stored object. Parcelable wins when the class implements both interfaces.
        if (Parcelable.class.isAssignableFrom(MultiJourneyReservation.class) || reservation == null) {
          __outBundle.putParcelable("reservation", (Parcelable) Parcelable.class.cast(reservation));
        } else if (Serializable.class.isAssignableFrom(MultiJourneyReservation.class)) {
          // Used only when the declared class is Serializable but not Parcelable.
          __outBundle.putSerializable("reservation", (Serializable) Serializable.class.cast(reservation));
        } else {
          // Reached only when the declared class is neither Parcelable nor Serializable; getArguments() then
          // fails on every call.
          throw new UnsupportedOperationException(MultiJourneyReservation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ToMfkDetailAction that = (ToMfkDetailAction) object;
      // Presence check, then a null-safe value comparison, so equality rests on the reservation's
      // own equals.
      if (arguments.containsKey("reservation") != that.arguments.containsKey("reservation")) {
        return false;
      }
      if (getReservation() != null ? !getReservation().equals(that.getReservation()) : that.getReservation() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Example: a reservation hash h gives 31*(31+h)+id = 961 + 31h + id, with int overflow
      // wrapping.
      result = prime * result + (getReservation() != null ? getReservation().hashCode() : 0);
      result = prime * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTicketsFragmentToMfkDetailFragment(actionId=" + getActionId() + "){"
          + "reservation=" + getReservation()
          + "}";
    }

    // Navigation action id.
    @Override
    public int getActionId() {
      return R.id.action_ticketsFragment_to_mfkDetailFragment;
    }
  }

  public static class ToTicketAction implements NavDirections {
    /**
     * Same raw-map scheme as the other actions; only the reservation key is ever stored.
     */
    private final HashMap arguments = new HashMap();

    private ToTicketAction(AbstractReservation reservation) {
      if (reservation == null) {
        throw new IllegalArgumentException("Argument \"reservation\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("reservation", reservation);
    }

    public AbstractReservation getReservation() {
      return (AbstractReservation) arguments.get("reservation");
    }

    // Arguments bundle passed along with the navigation action.
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("reservation")) {
        AbstractReservation reservation = (AbstractReservation) arguments.get("reservation");
        // Same declared-class choice as the multi-journey action, applied to AbstractReservation.
        if (Parcelable.class.isAssignableFrom(AbstractReservation.class) || reservation == null) {
          __outBundle.putParcelable("reservation", (Parcelable) Parcelable.class.cast(reservation));
        } else if (Serializable.class.isAssignableFrom(AbstractReservation.class)) {
          __outBundle.putSerializable("reservation", (Serializable) Serializable.class.cast(reservation));
        } else {
          throw new UnsupportedOperationException(AbstractReservation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ToTicketAction that = (ToTicketAction) object;
      if (arguments.containsKey("reservation") != that.arguments.containsKey("reservation")) {
        return false;
      }
      if (getReservation() != null ? !getReservation().equals(that.getReservation()) : that.getReservation() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + (getReservation() != null ? getReservation().hashCode() : 0);
      // Mixes in the action id so that actions holding equal reservations but different ids hash
      // differently.
      result = prime * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTicketsFragmentToTicketFragment(actionId=" + getActionId() + "){"
          + "reservation=" + getReservation()
          + "}";
    }

    // Navigation action id.
    @Override
    public int getActionId() {
      // Distinguishes this action from the multi-journey one in equals, even though both carry a
      // reservation under the same key.
      return R.id.action_ticketsFragment_to_ticketFragment;
    }
  }

  public static class ToCheckInTicketAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToCheckInTicketAction(int toolbarUpIcon) {
      // The int is autoboxed to Integer in the raw map, and the getters unbox it back.
      this.arguments.put("toolbarUpIcon", toolbarUpIcon);
    }

    public boolean getHandleDrateRio() {
      // Absent unless set; defaults to false like the arguments bundle.
      Object handleDrateRio = arguments.get("handleDrateRio");
      return handleDrateRio != null && (boolean) handleDrateRio;
    }

    // Arguments bundle passed along with the navigation action.
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("toolbarUpIcon")) {
        // Casting the Object to int unboxes the stored Integer.
        int toolbarUpIcon = (int) arguments.get("toolbarUpIcon");
        __outBundle.putInt("toolbarUpIcon", toolbarUpIcon);
      }
      if (arguments.containsKey("handleDrateRio")) {
        boolean handleDrateRio = (boolean) arguments.get("handleDrateRio");
        __outBundle.putBoolean("handleDrateRio", handleDrateRio);
      } else {
        // Written as false whenever the key is absent, so the bundle always holds handleDrateRio even
        // when the map does not.
        __outBundle.putBoolean("handleDrateRio", false);
      }
      return __outBundle;
    }

    public int getToolbarUpIcon() {
      // The key is always stored by the constructor, so unboxing never meets null here.
      return (int) arguments.get("toolbarUpIcon");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ToCheckInTicketAction that = (ToCheckInTicketAction) object;
      if (arguments.containsKey("toolbarUpIcon") != that.arguments.containsKey("toolbarUpIcon")) {
        return false;
      }
      // Primitive comparison, so no null handling is needed for the icon.
      if (getToolbarUpIcon() != that.getToolbarUpIcon()) {
        return false;
      }
      // The presence check tells an absent flag apart from a stored false, which getHandleDrateRio
      // alone reports the same way.
      if (arguments.containsKey("handleDrateRio") != that.arguments.containsKey("handleDrateRio")) {
        return false;
      }
      if (getHandleDrateRio() != that.getHandleDrateRio()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + getToolbarUpIcon();
      // Example: icon 5 and handleDrateRio false give 31*(31*(31+5)+0)+id = 34596 + id.
      result = prime * result + (getHandleDrateRio() ? 1 : 0);
      result = prime * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTicketsFragmentToCheckInTicketFragment(actionId=" + getActionId() + "){"
          + "toolbarUpIcon=" + getToolbarUpIcon()
          + ", handleDrateRio=" + getHandleDrateRio()
          + "}";
    }

    // Navigation action id.
    @Override
    public int getActionId() {
      // Resource id for the check-in destination; equals, hashCode and toString all read it
      // through this getter.
      return R.id.action_ticketsFragment_to_checkInTicketFragment;
    }
  }
}
