/*
 * Builds the three navigation actions that leave the station search screen, each tied to a fixed
 * action ID from R. The static factory methods are the only way to create them, since every
 * constructor is private. Each action keeps its arguments in a private map that its constructor
 * fills once. getArguments copies that map into a new Bundle on every call, writing ScheduleParams
 * as a Parcelable or a Serializable and the selection action's three flags as booleans. equals,
 * hashCode and toString read the same map, so two actions of the same class with equal arguments
 * compare equal.
 */
package app.location;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.features.station.search.ScheduleParams;

import java.io.Serializable;
import java.util.HashMap;

public class StationSearchDirections {
  /**
   * If scheduleParams is null, the constructor throws IllegalArgumentException and no action is
   * returned.
   */
  public static ToTripListAction actionToTripList(ScheduleParams scheduleParams) {
    return new ToTripListAction(scheduleParams);
  }

  /**
   * All three flags are stored exactly as passed. The receiving screen sees false only where false
   * was given here.
   */
  public static ToMfkSelectionAction actionToMfkSelection(ScheduleParams scheduleParams,
      boolean isMfkSearch, boolean isLanriMexSearch, boolean isSubscriptionSearch) {
    return new ToMfkSelectionAction(scheduleParams, isMfkSearch, isLanriMexSearch, isSubscriptionSearch);
  }

  /**
   * Takes the same single argument as actionToTripList but returns a different class with a
   * different action ID. The two never compare equal, even for equal params.
   */
  public static ToSubscriptionSelectionAction actionToSubscriptionSelection(
      ScheduleParams scheduleParams) {
    return new ToSubscriptionSelectionAction(scheduleParams);
  }

  /**
   * Carries only scheduleParams. Its action ID points at the trip list graph.
   */
  public static class ToTripListAction implements NavDirections {
    /**
     * Raw map from argument name to value. Only the constructor writes it, so after construction
     * it holds the scheduleParams key with a non-null value.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToTripListAction(ScheduleParams scheduleParams) {
      // Fails at creation, so a null schedule never reaches a Bundle or the destination screen.
      if (scheduleParams == null) {
        throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scheduleParams", scheduleParams);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so changes the caller makes to it do not affect this
      // action.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("scheduleParams")) {
        ScheduleParams scheduleParams = (ScheduleParams) arguments.get("scheduleParams");
        // The branch depends on the declared class ScheduleParams, not on the runtime object. If
        // that class implements Parcelable, the value is always put as a Parcelable, and
        // Serializable is tried only otherwise. A null value also takes the Parcelable path, which
        // stores null under the key.
        if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || scheduleParams == null) {
          __outArguments.putParcelable("scheduleParams", (Parcelable) Parcelable.class.cast(scheduleParams));
        } else if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
          __outArguments.putSerializable("scheduleParams", (Serializable) Serializable.class.cast(scheduleParams));
        } else {
          // Reached only when ScheduleParams implements neither interface. The failure then comes
          // on every getArguments call, not at construction.
          throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    public ScheduleParams getScheduleParams() {
      // Returns the same object that was passed to the factory, not one read back from a Bundle.
      return (ScheduleParams) arguments.get("scheduleParams");
    }

    @Override
    public int getActionId() {
      // Fixed resource ID. equals and hashCode include it, even though every instance of this
      // class returns the same value.
      return R.id.action_stationSearchFragment_to_trip_list_nav_graph;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // The getClass comparison means an instance of a subclass never equals an instance of this
      // class, even with equal arguments.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToTripListAction that = (ToTripListAction) object;
      // Key presence is compared before values, so a missing key and a key holding null are told
      // apart.
      if (arguments.containsKey("scheduleParams") != that.arguments.containsKey("scheduleParams")) {
        return false;
      }
      // Delegates to ScheduleParams.equals, and two nulls count as equal.
      if (getScheduleParams() != null ? !getScheduleParams().equals(that.getScheduleParams()) : that.getScheduleParams() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Starts from 1 and folds in each part as 31 * result + part, covering the same fields as
      // equals. For a params hash of 10 and action ID a, the result is 31 * (31 + 10) + a = 1271 +
      // a, and int arithmetic wraps on overflow.
      result = 31 * result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Meant for logs: the text shows the action ID and the params' own toString.
      return "ActionStationSearchFragmentToTripListNavGraph(actionId=" + getActionId() + "){"
          + "scheduleParams=" + getScheduleParams()
          + "}";
    }
  }

  /**
   * Carries scheduleParams plus three boolean flags, and all four are required at creation.
   */
  public static class ToMfkSelectionAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToMfkSelectionAction(ScheduleParams scheduleParams, boolean isMfkSearch,
        boolean isLanriMexSearch, boolean isSubscriptionSearch) {
      if (scheduleParams == null) {
        throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
      }
      // All four keys are stored here, so the boolean getters below never unbox a missing value.
      this.arguments.put("scheduleParams", scheduleParams);
      this.arguments.put("isMfkSearch", isMfkSearch);
      this.arguments.put("isLanriMexSearch", isLanriMexSearch);
      this.arguments.put("isSubscriptionSearch", isSubscriptionSearch);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("scheduleParams")) {
        ScheduleParams scheduleParams = (ScheduleParams) arguments.get("scheduleParams");
        if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || scheduleParams == null) {
          __outArguments.putParcelable("scheduleParams", (Parcelable) Parcelable.class.cast(scheduleParams));
        } else if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
          __outArguments.putSerializable("scheduleParams", (Serializable) Serializable.class.cast(scheduleParams));
        } else {
          throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Each flag is written under the same name it is stored under, so the destination reads it
      // back by that key.
      if (arguments.containsKey("isMfkSearch")) {
        boolean isMfkSearch = (boolean) arguments.get("isMfkSearch");
        __outArguments.putBoolean("isMfkSearch", isMfkSearch);
      }
      if (arguments.containsKey("isLanriMexSearch")) {
        boolean isLanriMexSearch = (boolean) arguments.get("isLanriMexSearch");
        __outArguments.putBoolean("isLanriMexSearch", isLanriMexSearch);
      }
      if (arguments.containsKey("isSubscriptionSearch")) {
        boolean isSubscriptionSearch = (boolean) arguments.get("isSubscriptionSearch");
        __outArguments.putBoolean("isSubscriptionSearch", isSubscriptionSearch);
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    public ScheduleParams getScheduleParams() {
      return (ScheduleParams) arguments.get("scheduleParams");
    }

    @SuppressWarnings("unchecked")
    public boolean isMfkSearch() {
      // Unboxes the stored Boolean. The key is always present because the constructor puts it.
      return (boolean) arguments.get("isMfkSearch");
    }

    @SuppressWarnings("unchecked")
    public boolean isLanriMexSearch() {
      return (boolean) arguments.get("isLanriMexSearch");
    }

    @SuppressWarnings("unchecked")
    public boolean isSubscriptionSearch() {
      return (boolean) arguments.get("isSubscriptionSearch");
    }

    @Override
    public int getActionId() {
      return R.id.action_stationSearchFragment_to_mfk_selection_nav_graph;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToMfkSelectionAction that = (ToMfkSelectionAction) object;
      // Same pattern as the trip list action, extended to the three flags in a fixed order. The
      // first field that differs ends the check.
      if (arguments.containsKey("scheduleParams") != that.arguments.containsKey("scheduleParams")) {
        return false;
      }
      if (getScheduleParams() != null ? !getScheduleParams().equals(that.getScheduleParams()) : that.getScheduleParams() != null) {
        return false;
      }
      if (arguments.containsKey("isMfkSearch") != that.arguments.containsKey("isMfkSearch")) {
        return false;
      }
      if (isMfkSearch() != that.isMfkSearch()) {
        return false;
      }
      if (arguments.containsKey("isLanriMexSearch") != that.arguments.containsKey("isLanriMexSearch")) {
        return false;
      }
      if (isLanriMexSearch() != that.isLanriMexSearch()) {
        return false;
      }
      if (arguments.containsKey("isSubscriptionSearch") != that.arguments.containsKey("isSubscriptionSearch")) {
        return false;
      }
      if (isSubscriptionSearch() != that.isSubscriptionSearch()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
      // Flag order matters. After the params step, isMfkSearch adds 29791 (31^3),
      // isLanriMexSearch 961, and isSubscriptionSearch 31, before the action ID is added.
      result = 31 * result + (isMfkSearch() ? 1 : 0);
      result = 31 * result + (isLanriMexSearch() ? 1 : 0);
      result = 31 * result + (isSubscriptionSearch() ? 1 : 0);
      // The last multiply by 31 scales every earlier term, so the action ID is the only term added
      // unscaled.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists all four arguments after the action ID, in the order the constructor takes them.
      return "ActionStationSearchFragmentToMfkSelectionNavGraph(actionId=" + getActionId() + "){"
          + "scheduleParams=" + getScheduleParams()
          + ", isMfkSearch=" + isMfkSearch()
          + ", isLanriMexSearch=" + isLanriMexSearch()
          + ", isSubscriptionSearch=" + isSubscriptionSearch()
          + "}";
    }
  }

  /**
   * Same shape as the trip list action, with its own action ID. Because getClass differs, the two
   * are never equal even with equal params.
   */
  public static class ToSubscriptionSelectionAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToSubscriptionSelectionAction(ScheduleParams scheduleParams) {
      // Same null rule as the other two actions, checked before the map is written.
      if (scheduleParams == null) {
        throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scheduleParams", scheduleParams);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("scheduleParams")) {
        ScheduleParams scheduleParams = (ScheduleParams) arguments.get("scheduleParams");
        // Same declared-class rule as the trip list action: Parcelable wins over Serializable when
        // ScheduleParams implements both.
        if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || scheduleParams == null) {
          __outArguments.putParcelable("scheduleParams", (Parcelable) Parcelable.class.cast(scheduleParams));
        } else if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
          __outArguments.putSerializable("scheduleParams", (Serializable) Serializable.class.cast(scheduleParams));
        } else {
          throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    public ScheduleParams getScheduleParams() {
      return (ScheduleParams) arguments.get("scheduleParams");
    }

    @Override
    public int getActionId() {
      // This ID is the only thing that sets this action apart from ToTripListAction in hashCode.
      return R.id.action_stationSearchFragment_to_subscription_selection_nav_graph;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToSubscriptionSelectionAction that = (ToSubscriptionSelectionAction) object;
      if (arguments.containsKey("scheduleParams") != that.arguments.containsKey("scheduleParams")) {
        return false;
      }
      if (getScheduleParams() != null ? !getScheduleParams().equals(that.getScheduleParams()) : that.getScheduleParams() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With a params hash h and action ID a, the result is 961 + 31h + a.
      result = 31 * result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionStationSearchFragmentToSubscriptionSelectionNavGraph(actionId=" + getActionId() + "){"
          + "scheduleParams=" + getScheduleParams()
          + "}";
    }
  }
}
