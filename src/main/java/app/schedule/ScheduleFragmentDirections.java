/*
 * Builds the navigation actions that lead away from the schedule screen: each static factory
 * returns a NavDirections object that pairs a fixed action id from R.id with an arguments Bundle.
 * Every action class stores its arguments in a private untyped HashMap keyed by argument name,
 * throws IllegalArgumentException for a null non-null argument at construction, and turns the map
 * into a Bundle only when getArguments is called. Keys the constructor leaves out get the same
 * default in the bundle and in their getters. equals, hashCode and toString read values back
 * through the getters and add the action id.
 */
package app.schedule;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.Notification;
import ch.bls.vbe.domain.model.hafas.tripV2.Trip;
import ch.bls.vbe.features.station.search.ScheduleParams;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * Directions for ScheduleFragment
 */

public class ScheduleFragmentDirections {

  /**
   * Passing null throws IllegalArgumentException from the action's constructor rather than failing
   * later when the bundle is built.
   */
  public static ToInfoMessageDetailFragmentAction actionScheduleFragmentToInfoMessageDetailFragment(
      Notification.Information infoMessage) {
    return new ToInfoMessageDetailFragmentAction(infoMessage);
  }

  /**
   * trip and searchDate must be non-null; via may be null and is still stored.
   * navigatedFromSchedule has no parameter and always reaches the bundle as true.
   */
  public static ToTripDetailsBottomSheetFragmentAction actionScheduleFragmentToTripDetailsBottomSheetFragment(
      Trip trip, Date searchDate, String via) {
    return new ToTripDetailsBottomSheetFragmentAction(trip, searchDate, via);
  }

  /**
   * Only scheduleParams is checked for null; the three flags are boxed into the map as given, and
   * isStartedForResult is left to its false default.
   */
  public static ToStationSearchNavGraphAction actionScheduleFragmentToStationSearchNavGraph(
      ScheduleParams scheduleParams, boolean isMfkSearch, boolean isLanriMexSearch,
      boolean isSubscriptionSearch) {
    return new ToStationSearchNavGraphAction(scheduleParams, isMfkSearch, isLanriMexSearch, isSubscriptionSearch);
  }

  /**
   * Single-argument action; a null scheduleParams throws IllegalArgumentException.
   */
  public static ToTripListNavGraphAction actionScheduleFragmentToTripListNavGraph(
      ScheduleParams scheduleParams) {
    return new ToTripListNavGraphAction(scheduleParams);
  }

  /**
   * Navigation action to the info message detail screen. Arguments are kept in a map under the
   * same names that getArguments() writes into the bundle.
   */
  public static class ToInfoMessageDetailFragmentAction implements NavDirections {
    /**
     * Raw map from argument name to boxed value; its key set, not just its values, decides which
     * entries getArguments writes and what equals compares, so adding a key changes both.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToInfoMessageDetailFragmentAction(Notification.Information infoMessage) {
      if (infoMessage == null) {
        throw new IllegalArgumentException("Argument \"infoMessage\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("infoMessage", infoMessage);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on each call, so putting into or removing from a returned bundle
      // does not touch the stored map.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("infoMessage")) {
        Notification.Information infoMessage = (Notification.Information) arguments.get("infoMessage");
        // The Parcelable or Serializable choice is made from the declared class, not the runtime
        // object, so it is the same for every instance; a null value also takes the putParcelable
        // path, which stores a null entry under the key.
        if (Parcelable.class.isAssignableFrom(Notification.Information.class) || infoMessage == null) {
          __outBundle.putParcelable("infoMessage", (Parcelable) Parcelable.class.cast(infoMessage));
        } else if (Serializable.class.isAssignableFrom(Notification.Information.class)) {
          __outBundle.putSerializable("infoMessage", (Serializable) Serializable.class.cast(infoMessage));
        } else {
          // Reached only when the declared type is neither Parcelable nor Serializable; the
          // failure shows up when getArguments is called, not at construction.
          throw new UnsupportedOperationException(Notification.Information.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Constant for this class, so in equals and hashCode it never separates two instances of it;
      // it only adds a fixed term.
      return R.id.action_scheduleFragment_to_infoMessageDetailFragment;
    }

    @SuppressWarnings("unchecked")
    public Notification.Information getInfoMessage() {
      return (Notification.Information) arguments.get("infoMessage");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToInfoMessageDetailFragmentAction that = (ToInfoMessageDetailFragmentAction) object;
      // Key presence is compared before the values, so an action holding an explicit null would
      // differ from one without the key even though both getters return null.
      if (arguments.containsKey("infoMessage") != that.arguments.containsKey("infoMessage")) {
        return false;
      }
      // Null-aware comparison: two nulls match, otherwise Notification.Information.equals decides.
      if (getInfoMessage() != null ? !getInfoMessage().equals(that.getInfoMessage()) : that.getInfoMessage() != null) {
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
      // Worked example: with infoMessage hash h and action id a, the result is 31 * (31 * 1 + h) +
      // a = 961 + 31h + a, in wrapping int arithmetic; a null message counts as 0.
      result = 31 * result + (getInfoMessage() != null ? getInfoMessage().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionScheduleFragmentToInfoMessageDetailFragment(actionId=" + getActionId() + "){"
          + "infoMessage=" + getInfoMessage()
          + "}";
    }
  }

  public static class ToTripDetailsBottomSheetFragmentAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToTripDetailsBottomSheetFragmentAction(Trip trip,
        Date searchDate, String via) {
      // trip is checked and stored before searchDate is checked; a null searchDate still throws,
      // so no half-filled action is ever returned.
      if (trip == null) {
        throw new IllegalArgumentException("Argument \"trip\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trip", trip);
      if (searchDate == null) {
        throw new IllegalArgumentException("Argument \"searchDate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchDate", searchDate);
      // via is stored even when null, so its key is always present and getArguments() writes it with
      // putString, null included.
      this.arguments.put("via", via);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Every key is tested with containsKey before use; trip and searchDate are always present
      // once construction succeeds.
      if (arguments.containsKey("trip")) {
          Trip trip = (Trip) arguments.get("trip");
          if (Parcelable.class.isAssignableFrom(Trip.class) || trip == null) {
              __outBundle.putParcelable("trip", (Parcelable) Parcelable.class.cast(trip));
          } else if (Serializable.class.isAssignableFrom(Trip.class)) {
              __outBundle.putSerializable("trip", (Serializable) Serializable.class.cast(trip));
          } else {
              throw new UnsupportedOperationException(Trip.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
          }
      }
      if (arguments.containsKey("searchDate")) {
          Date searchDate = (Date) arguments.get("searchDate");
          // java.util.Date implements Serializable and not Parcelable, so searchDate is written
          // with putSerializable.
          if (Parcelable.class.isAssignableFrom(Date.class) || searchDate == null) {
              __outBundle.putParcelable("searchDate", (Parcelable) Parcelable.class.cast(searchDate));
          } else if (Serializable.class.isAssignableFrom(Date.class)) {
              __outBundle.putSerializable("searchDate", (Serializable) Serializable.class.cast(searchDate));
          } else {
              throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
          }
      }
      if (arguments.containsKey("via")) {
          String via = (String) arguments.get("via");
          __outBundle.putString("via", via);
      }
      // No code in this class puts navigatedFromSchedule, so this branch falls through to the else
      // and the bundle always carries true.
      if (arguments.containsKey("navigatedFromSchedule")) {
          boolean navigatedFromSchedule = (boolean) arguments.get("navigatedFromSchedule");
          __outBundle.putBoolean("navigatedFromSchedule", navigatedFromSchedule);
      } else {
          // This default true and the getter's rule that a missing value means true must stay in
          // step, or the bundle and the getter will disagree.
          __outBundle.putBoolean("navigatedFromSchedule", true);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_scheduleFragment_to_tripDetailsBottomSheetFragment;
    }

    @SuppressWarnings("unchecked")
    public Trip getTrip() {
      return (Trip) arguments.get("trip");
    }

    @SuppressWarnings("unchecked")
    public Date getSearchDate() {
      return (Date) arguments.get("searchDate");
    }

    @SuppressWarnings("unchecked")
    public String getVia() {
      return (String) arguments.get("via");
    }

    @SuppressWarnings("unchecked")
    public boolean getNavigatedFromSchedule() {
      // Not set by the constructor; falls back to the same default as the bundle.
      Boolean navigatedFromSchedule = (Boolean) arguments.get("navigatedFromSchedule");
      return navigatedFromSchedule == null || navigatedFromSchedule;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
        }
      ToTripDetailsBottomSheetFragmentAction that = (ToTripDetailsBottomSheetFragmentAction) object;
      if (arguments.containsKey("trip") != that.arguments.containsKey("trip")) {
        return false;
      }
      if (getTrip() != null ? !getTrip().equals(that.getTrip()) : that.getTrip() != null) {
        return false;
      }
      if (arguments.containsKey("searchDate") != that.arguments.containsKey("searchDate")) {
        return false;
      }
      // Date.equals compares the millisecond instants, so two Date objects for the same instant
      // match.
      if (getSearchDate() != null ? !getSearchDate().equals(that.getSearchDate()) : that.getSearchDate() != null) {
        return false;
      }
      if (arguments.containsKey("via") != that.arguments.containsKey("via")) {
        return false;
      }
      if (getVia() != null ? !getVia().equals(that.getVia()) : that.getVia() != null) {
        return false;
      }
      // Both sides lack this key, so this test and the value test below pass and the flag never
      // separates two trip-detail actions.
      if (arguments.containsKey("navigatedFromSchedule") != that.arguments.containsKey("navigatedFromSchedule")) {
        return false;
      }
      if (getNavigatedFromSchedule() != that.getNavigatedFromSchedule()) {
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
      // Worked example of the fold: with hashes t, s, v, a flag term of 1 for the default true and
      // action id a, the result is ((((31 + t) * 31 + s) * 31 + v) * 31 + 1) * 31 + a, wrapping on
      // int overflow.
      result = 31 * result + (getTrip() != null ? getTrip().hashCode() : 0);
      result = 31 * result + (getSearchDate() != null ? getSearchDate().hashCode() : 0);
      result = 31 * result + (getVia() != null ? getVia().hashCode() : 0);
      result = 31 * result + (getNavigatedFromSchedule() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionScheduleFragmentToTripDetailsBottomSheetFragment(actionId=" + getActionId() + "){"
          + "trip=" + getTrip()
          + ", searchDate=" + getSearchDate()
          + ", via=" + getVia()
          + ", navigatedFromSchedule=" + getNavigatedFromSchedule()
          + "}";
    }
  }

  /**
   * Navigation action into the station search graph; it carries three caller-set flags and one
   * flag with a default, all written as booleans.
   */
  public static class ToStationSearchNavGraphAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToStationSearchNavGraphAction(ScheduleParams scheduleParams, boolean isMfkSearch,
        boolean isLanriMexSearch, boolean isSubscriptionSearch) {
      if (scheduleParams == null) {
        throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scheduleParams", scheduleParams);
      // Auto-boxed to Boolean; the flag getters unbox them back, which works because the
      // constructor always sets all three keys.
      this.arguments.put("isMfkSearch", isMfkSearch);
      this.arguments.put("isLanriMexSearch", isLanriMexSearch);
      this.arguments.put("isSubscriptionSearch", isSubscriptionSearch);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // No code in this class puts isStartedForResult, so the bundle always gets false here,
      // matching isStartedForResult().
      if (arguments.containsKey("isStartedForResult")) {
          boolean isStartedForResult = (boolean) arguments.get("isStartedForResult");
          __outBundle.putBoolean("isStartedForResult", isStartedForResult);
      } else {
          __outBundle.putBoolean("isStartedForResult", false);
      }
      if (arguments.containsKey("scheduleParams")) {
          ScheduleParams scheduleParams = (ScheduleParams) arguments.get("scheduleParams");
          // Same declared-type choice as the other actions: Parcelable first, then Serializable,
          // otherwise UnsupportedOperationException.
          if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || scheduleParams == null) {
              __outBundle.putParcelable("scheduleParams", (Parcelable) Parcelable.class.cast(scheduleParams));
          } else if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
              __outBundle.putSerializable("scheduleParams", (Serializable) Serializable.class.cast(scheduleParams));
          } else {
              throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
          }
      }
      // The flag keys are always present after construction, so these three branches always write
      // their booleans.
      if (arguments.containsKey("isMfkSearch")) {
          boolean isMfkSearch = (boolean) arguments.get("isMfkSearch");
          __outBundle.putBoolean("isMfkSearch", isMfkSearch);
      }
      if (arguments.containsKey("isLanriMexSearch")) {
          boolean isLanriMexSearch = (boolean) arguments.get("isLanriMexSearch");
          __outBundle.putBoolean("isLanriMexSearch", isLanriMexSearch);
      }
      if (arguments.containsKey("isSubscriptionSearch")) {
          boolean isSubscriptionSearch = (boolean) arguments.get("isSubscriptionSearch");
          __outBundle.putBoolean("isSubscriptionSearch", isSubscriptionSearch);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_scheduleFragment_to_station_search_nav_graph;
    }

    @SuppressWarnings("unchecked")
    public boolean isStartedForResult() {
      // Not set by the constructor; falls back to the same default as the bundle.
      Boolean isStartedForResult = (Boolean) arguments.get("isStartedForResult");
      return isStartedForResult != null && isStartedForResult;
    }

    @SuppressWarnings("unchecked")
    public ScheduleParams getScheduleParams() {
      return (ScheduleParams) arguments.get("scheduleParams");
    }

    @SuppressWarnings("unchecked")
    public boolean isMfkSearch() {
      // Plain unboxing cast; it relies on the constructor having stored the key, since a missing
      // key would make the cast throw NullPointerException.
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
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
        }
      ToStationSearchNavGraphAction that = (ToStationSearchNavGraphAction) object;
      // isStartedForResult is compared first, then scheduleParams and the three flags in bundle
      // order; the first mismatch returns false.
      if (arguments.containsKey("isStartedForResult") != that.arguments.containsKey("isStartedForResult")) {
        return false;
      }
      if (isStartedForResult() != that.isStartedForResult()) {
        return false;
      }
      if (arguments.containsKey("scheduleParams") != that.arguments.containsKey("scheduleParams")) {
        return false;
      }
      if (getScheduleParams() != null ? !getScheduleParams().equals(that.getScheduleParams()) : that.getScheduleParams() != null) {
        return false;
      }
      if (arguments.containsKey("isMfkSearch") != that.arguments.containsKey("isMfkSearch")) {
        return false;
      }
      // Both sides are unboxed; equal key presence was checked just above and the constructor
      // always stores the key, so neither side is missing it.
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
      // Flags add 1 or 0; with all four flags false, params hash p and action id a, the fold gives
      // (961 + p) * 31^4 + a, wrapping on int overflow.
      result = 31 * result + (isStartedForResult() ? 1 : 0);
      result = 31 * result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
      result = 31 * result + (isMfkSearch() ? 1 : 0);
      result = 31 * result + (isLanriMexSearch() ? 1 : 0);
      result = 31 * result + (isSubscriptionSearch() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reads every value through its getter, so isStartedForResult prints its default false.
      return "ActionScheduleFragmentToStationSearchNavGraph(actionId=" + getActionId() + "){"
          + "isStartedForResult=" + isStartedForResult()
          + ", scheduleParams=" + getScheduleParams()
          + ", isMfkSearch=" + isMfkSearch()
          + ", isLanriMexSearch=" + isLanriMexSearch()
          + ", isSubscriptionSearch=" + isSubscriptionSearch()
          + "}";
    }
  }

  /**
   * Navigation action into the trip list graph; it carries only scheduleParams.
   */
  public static class ToTripListNavGraphAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToTripListNavGraphAction(ScheduleParams scheduleParams) {
      if (scheduleParams == null) {
        throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scheduleParams", scheduleParams);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("scheduleParams")) {
          ScheduleParams scheduleParams = (ScheduleParams) arguments.get("scheduleParams");
          if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || scheduleParams == null) {
              __outBundle.putParcelable("scheduleParams", (Parcelable) Parcelable.class.cast(scheduleParams));
          } else if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
              __outBundle.putSerializable("scheduleParams", (Serializable) Serializable.class.cast(scheduleParams));
          } else {
              throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
          }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_scheduleFragment_to_trip_list_nav_graph;
    }

    @SuppressWarnings("unchecked")
    public ScheduleParams getScheduleParams() {
      return (ScheduleParams) arguments.get("scheduleParams");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
        }
      ToTripListNavGraphAction that = (ToTripListNavGraphAction) object;
      // scheduleParams is always stored by the constructor, so this presence test always passes
      // and the value comparison decides.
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
      // Same two-term fold as the info message action: 961 + 31 * hash(scheduleParams) + action
      // id.
      result = 31 * result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionScheduleFragmentToTripListNavGraph(actionId=" + getActionId() + "){"
          + "scheduleParams=" + getScheduleParams()
          + "}";
    }
  }
}
