/*
 * Creates the NavDirections objects for four navigation actions that start at the trips screen.
 * Each one holds its arguments in a private map and returns a fixed action id from R.id. The
 * nested constructors are private, so callers get instances through the static factory methods,
 * and those constructors throw IllegalArgumentException for any null required argument.
 * getArguments turns the map into a fresh Bundle, choosing putParcelable, putSerializable or a
 * typed put for each value, and writes false for optional flags that were never set. equals and
 * hashCode compare key presence, values and action id, so directions built from equal inputs
 * compare equal.
 */
package ch.bls.vbe.features.schedule.travel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.hafas.tripV2.Trip;
import ch.bls.vbe.features.station.search.ScheduleParams;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * Builds the navigation actions that leave the trips screen. Each action keeps its arguments in a
 * map, copies them into a Bundle in b(), and returns its destination action id from getActionId().
 */
public class TripsFragmentDirections2 {
  /**
   * Both arguments are required; a null for either makes the constructor throw
   * IllegalArgumentException, so no action object is returned.
   */
  public static ActionToCalendarDialog actionToCalendarDialog(
      DepartArriveSelector departArriveSelector, Date selectedDate) {
    return new ActionToCalendarDialog(departArriveSelector, selectedDate);
  }

  /**
   * Title and message are both required and are later written into the Bundle as plain strings.
   */
  public static ActionToInfoDialog actionToInfoDialog(String title,
      String message) {
    return new ActionToInfoDialog(title, message);
  }

  /**
   * Only scheduleParams is checked for null; the three flags are always stored. The
   * isStartedForResult flag is not a parameter here and is added afterwards through
   * setStartedForResult on the returned object.
   */
  public static ActionToStationSearch actionToStationSearch(
      ScheduleParams scheduleParams, boolean isMfkSearch, boolean isLanriMexSearch,
      boolean isSubscriptionSearch) {
    return new ActionToStationSearch(scheduleParams, isMfkSearch, isLanriMexSearch, isSubscriptionSearch);
  }

  /**
   * trip and searchDate must be non-null, while via may be null and is stored under its key either
   * way.
   */
  public static ActionToTripDetailsBottomSheet actionToTripDetailsBottomSheet(
      Trip trip, Date searchDate, String via) {
    return new ActionToTripDetailsBottomSheet(trip, searchDate, via);
  }

  /**
   * Directions to the calendar dialog carrying a DepartArriveSelector and a Date; both keys are
   * always present once construction succeeds.
   */
  public static class ActionToCalendarDialog implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToCalendarDialog(DepartArriveSelector departArriveSelector,
        Date selectedDate) {
      // Each null check runs before its put; if the second check throws, the partly filled map is
      // dropped along with the object, since the constructor never returns it.
      if (departArriveSelector == null) {
        throw new IllegalArgumentException("Argument \"departArriveSelector\" is marked as non-null but was passed a null value.");
      }
      arguments.put("departArriveSelector", departArriveSelector);
      if (selectedDate == null) {
        throw new IllegalArgumentException("Argument \"selectedDate\" is marked as non-null but was passed a null value.");
      }
      arguments.put("selectedDate", selectedDate);
    }

    @SuppressWarnings("unchecked")
    public DepartArriveSelector getDepartArriveSelector() {
      return (DepartArriveSelector) arguments.get("departArriveSelector");
    }

    @SuppressWarnings("unchecked")
    public Date getSelectedDate() {
      return (Date) arguments.get("selectedDate");
    }

    /**
     * Builds a new Bundle from the stored map on every call, copying each key only when the map
     * contains it.
     */
    @Override
    @SuppressWarnings("unchecked")

    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("departArriveSelector")) {
        DepartArriveSelector departArriveSelector = (DepartArriveSelector) arguments.get("departArriveSelector");
        // The branch is chosen by the declared class, not the runtime value. A null value always
        // takes the Parcelable branch, where Parcelable.class.cast(null) returns null. A class
        // that is neither Parcelable nor Serializable makes this call throw
        // UnsupportedOperationException when the Bundle is built, not at construction.
        if (Parcelable.class.isAssignableFrom(DepartArriveSelector.class) || departArriveSelector == null) {
          __result.putParcelable("departArriveSelector", Parcelable.class.cast(departArriveSelector));
        } else if (Serializable.class.isAssignableFrom(DepartArriveSelector.class)) {
          __result.putSerializable("departArriveSelector", Serializable.class.cast(departArriveSelector));
        } else {
          throw new UnsupportedOperationException(DepartArriveSelector.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("selectedDate")) {
        Date selectedDate = (Date) arguments.get("selectedDate");
        // java.util.Date implements Serializable but not Parcelable, so a non-null date is written
        // with putSerializable.
        if (Parcelable.class.isAssignableFrom(Date.class) || selectedDate == null) {
          __result.putParcelable("selectedDate", Parcelable.class.cast(selectedDate));
        } else if (Serializable.class.isAssignableFrom(Date.class)) {
          __result.putSerializable("selectedDate", Serializable.class.cast(selectedDate));
        } else {
          throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    /**
     * Folds each field into the result with the multiplier 31, adding 0 for a null field and the
     * action id last. With h1 and h2 as the selector and date hash codes, the result is 31 * (31 *
     * (31 + h1) + h2) + actionId.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int __result = 1;
      __result = 31 * __result + (getDepartArriveSelector() != null ? getDepartArriveSelector().hashCode() : 0);
      __result = 31 * __result + (getSelectedDate() != null ? getSelectedDate().hashCode() : 0);
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToCalendarDialog that = (ActionToCalendarDialog) object;
      // Key presence is compared before values. Here the constructor always stores both keys, so
      // only the value checks can differ; the presence checks matter for the optional flags in the
      // other action classes.
      if (arguments.containsKey("departArriveSelector") != that.arguments.containsKey("departArriveSelector")) {
        return false;
      }
      if (getDepartArriveSelector() != null ? !getDepartArriveSelector().equals(that.getDepartArriveSelector()) : that.getDepartArriveSelector() != null) {
        return false;
      }
      if (arguments.containsKey("selectedDate") != that.arguments.containsKey("selectedDate")) {
        return false;
      }
      if (getSelectedDate() != null ? !getSelectedDate().equals(that.getSelectedDate()) : that.getSelectedDate() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      // The printed label is a fixed string rather than one derived from getClass(), so renaming
      // the class does not change the output.
      return "ActionTripsFragmentToCalendarDialogFragment(actionId=" + getActionId() + "){"
          + "departArriveSelector=" + getDepartArriveSelector()
          + ", selectedDate=" + getSelectedDate()
          + "}";
    }

    @Override
    public int getActionId() {
      // Constant for this class; it is still mixed into hashCode and compared in equals.
      return R.id.action_tripsFragment_to_calendarDialogFragment;
    }
  }

  /**
   * Directions to the info dialog carrying a non-null title and message.
   */
  public static class ActionToInfoDialog implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToInfoDialog(String title, String message) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      arguments.put("title", title);
      if (message == null) {
        throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
      }
      arguments.put("message", message);
    }

    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public String getMessage() {
      return (String) arguments.get("message");
    }

    /**
     * Strings need no Parcelable or Serializable check and go straight into the Bundle with
     * putString.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __result.putString("title", title);
      }
      if (arguments.containsKey("message")) {
        String message = (String) arguments.get("message");
        __result.putString("message", message);
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      // Same 31-based folding as the calendar action, over title, message and then the action id.
      int __result = 1;
      __result = 31 * __result + (getTitle() != null ? getTitle().hashCode() : 0);
      __result = 31 * __result + (getMessage() != null ? getMessage().hashCode() : 0);
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToInfoDialog that = (ActionToInfoDialog) object;
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("message") != that.arguments.containsKey("message")) {
        return false;
      }
      if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionTripsFragmentToInfoDialog(actionId=" + getActionId() + "){"
          + "title=" + getTitle()
          + ", message=" + getMessage()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_tripsFragment_to_infoDialog;
    }
  }

  /**
   * Directions to station search with a required ScheduleParams, three flags fixed at construction
   * and an optional isStartedForResult flag set through a chained setter.
   */
  public static class ActionToStationSearch implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToStationSearch(ScheduleParams scheduleParams, boolean isMfkSearch, boolean isLanriMexSearch,
                                  boolean isSubscriptionSearch) {
      if (scheduleParams == null) {
        throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
      }
      arguments.put("scheduleParams", scheduleParams);
      // The booleans are autoboxed into Boolean values; since all three keys are always stored,
      // the getters that unbox them never meet null.
      arguments.put("isMfkSearch", isMfkSearch);
      arguments.put("isLanriMexSearch", isLanriMexSearch);
      arguments.put("isSubscriptionSearch", isSubscriptionSearch);
    }

    /**
     * Returns this so the call can be chained on the factory result; calling it again overwrites
     * the earlier value. Until it is called the key is absent, which equals treats as different
     * from an explicit false.
     */
    @SuppressWarnings("unchecked")
    public ActionToStationSearch setStartedForResult(boolean startedForResult) {
      arguments.put("isStartedForResult", startedForResult);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ScheduleParams getScheduleParams() {
      return (ScheduleParams) arguments.get("scheduleParams");
    }

    /**
     * The (boolean) cast unboxes the stored Boolean.
     */
    @SuppressWarnings("unchecked")
    public boolean getMfkSearch() {
      return (boolean) arguments.get("isMfkSearch");
    }

    @SuppressWarnings("unchecked")
    public boolean getLanriMexSearch() {
      return (boolean) arguments.get("isLanriMexSearch");
    }

    @SuppressWarnings("unchecked")
    public boolean getSubscriptionSearch() {
      return (boolean) arguments.get("isSubscriptionSearch");
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // isStartedForResult is always written: the stored value when the setter was called,
      // otherwise false. An action built without setStartedForResult therefore produces the same
      // Bundle as one built with setStartedForResult(false).
      if (arguments.containsKey("isStartedForResult")) {
        boolean isStartedForResult = (boolean) arguments.get("isStartedForResult");
        __result.putBoolean("isStartedForResult", isStartedForResult);
      }
      else {
        __result.putBoolean("isStartedForResult", false);
      }
      if (arguments.containsKey("scheduleParams")) {
        ScheduleParams scheduleParams = (ScheduleParams) arguments.get("scheduleParams");
        // Whether ScheduleParams is written as Parcelable or Serializable depends on its declared
        // type; if it is neither, building the Bundle throws UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || scheduleParams == null) {
          __result.putParcelable("scheduleParams", Parcelable.class.cast(scheduleParams));
        } else if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
          __result.putSerializable("scheduleParams", Serializable.class.cast(scheduleParams));
        } else {
          throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("isMfkSearch")) {
        boolean isMfkSearch = (boolean) arguments.get("isMfkSearch");
        __result.putBoolean("isMfkSearch", isMfkSearch);
      }
      if (arguments.containsKey("isLanriMexSearch")) {
        boolean isLanriMexSearch = (boolean) arguments.get("isLanriMexSearch");
        __result.putBoolean("isLanriMexSearch", isLanriMexSearch);
      }
      if (arguments.containsKey("isSubscriptionSearch")) {
        boolean isSubscriptionSearch = (boolean) arguments.get("isSubscriptionSearch");
        __result.putBoolean("isSubscriptionSearch", isSubscriptionSearch);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getStartedForResult() {
      // Falls back to the same default that b() writes when the flag was never set
      if (!arguments.containsKey("isStartedForResult")) {
        return false;
      }
      return (boolean) arguments.get("isStartedForResult");
    }

    /**
     * Each flag adds 1 for true and 0 for false. The started-for-result term uses
     * getStartedForResult, so an unset flag and an explicit false hash the same.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int __result = 1;
      __result = 31 * __result + (getStartedForResult() ? 1 : 0);
      __result = 31 * __result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
      __result = 31 * __result + (getMfkSearch() ? 1 : 0);
      __result = 31 * __result + (getLanriMexSearch() ? 1 : 0);
      __result = 31 * __result + (getSubscriptionSearch() ? 1 : 0);
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToStationSearch that = (ActionToStationSearch) object;
      // Presence of isStartedForResult is compared first. An action without the setter call and
      // one with setStartedForResult(false) therefore differ under equals even though their hash
      // codes and Bundles are the same.
      if (arguments.containsKey("isStartedForResult") != that.arguments.containsKey("isStartedForResult")) {
        return false;
      }
      if (getStartedForResult() != that.getStartedForResult()) {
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
      if (getMfkSearch() != that.getMfkSearch()) {
        return false;
      }
      if (arguments.containsKey("isLanriMexSearch") != that.arguments.containsKey("isLanriMexSearch")) {
        return false;
      }
      if (getLanriMexSearch() != that.getLanriMexSearch()) {
        return false;
      }
      if (arguments.containsKey("isSubscriptionSearch") != that.arguments.containsKey("isSubscriptionSearch")) {
        return false;
      }
      if (getSubscriptionSearch() != that.getSubscriptionSearch()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      // Prints getStartedForResult, so an unset flag shows as false.
      return "ActionTripsFragmentToStationSearchFragment(actionId=" + getActionId() + "){"
          + "isStartedForResult=" + getStartedForResult()
          + ", scheduleParams=" + getScheduleParams()
          + ", isMfkSearch=" + getMfkSearch()
          + ", isLanriMexSearch=" + getLanriMexSearch()
          + ", isSubscriptionSearch=" + getSubscriptionSearch()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_tripsFragment_to_stationSearchFragment;
    }
  }

  /**
   * Directions to the trip details bottom sheet carrying a required Trip and search date, an
   * optional via string, and a navigatedFromSchedule flag that reads as false when its key is
   * absent.
   */
  public static class ActionToTripDetailsBottomSheet implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToTripDetailsBottomSheet(Trip trip, Date searchDate, String via) {
      if (trip == null) {
        throw new IllegalArgumentException("Argument \"trip\" is marked as non-null but was passed a null value.");
      }
      arguments.put("trip", trip);
      if (searchDate == null) {
        throw new IllegalArgumentException("Argument \"searchDate\" is marked as non-null but was passed a null value.");
      }
      arguments.put("searchDate", searchDate);
      // Stored even when null, so the via key is always present and getArguments passes the value,
      // possibly null, to putString.
      arguments.put("via", via);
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

    /**
     * The false fallback also feeds hashCode, equals and toString.
     */
    @SuppressWarnings("unchecked")
    public boolean getNavigatedFromSchedule() {
      // Falls back to the same default that b() writes when the flag was never set
      if (!arguments.containsKey("navigatedFromSchedule")) {
        return false;
      }
      return (boolean) arguments.get("navigatedFromSchedule");
    }

    /**
     * Trip and searchDate go through the same Parcelable or Serializable selection as the other
     * actions; via and navigatedFromSchedule are written with typed puts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("trip")) {
        Trip trip = (Trip) arguments.get("trip");
        // Trip is written with putParcelable or putSerializable depending on its declared type; if
        // it is neither, this throws UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(Trip.class) || trip == null) {
          __result.putParcelable("trip", Parcelable.class.cast(trip));
        } else if (Serializable.class.isAssignableFrom(Trip.class)) {
          __result.putSerializable("trip", Serializable.class.cast(trip));
        } else {
          throw new UnsupportedOperationException(Trip.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("searchDate")) {
        Date searchDate = (Date) arguments.get("searchDate");
        if (Parcelable.class.isAssignableFrom(Date.class) || searchDate == null) {
          __result.putParcelable("searchDate", Parcelable.class.cast(searchDate));
        } else if (Serializable.class.isAssignableFrom(Date.class)) {
          __result.putSerializable("searchDate", Serializable.class.cast(searchDate));
        } else {
          throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("via")) {
        String via = (String) arguments.get("via");
        __result.putString("via", via);
      }
      // Always written, falling back to false when the key is absent, so the returned Bundle
      // always contains this key.
      if (arguments.containsKey("navigatedFromSchedule")) {
        boolean navigatedFromSchedule = (boolean) arguments.get("navigatedFromSchedule");
        __result.putBoolean("navigatedFromSchedule", navigatedFromSchedule);
      }
      else {
        __result.putBoolean("navigatedFromSchedule", false);
      }
      return __result;
    }

    /**
     * Folds trip, searchDate, via, the flag as 1 or 0, and the action id in that order with
     * multiplier 31; a null via contributes 0.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int __result = 1;
      __result = 31 * __result + (getTrip() != null ? getTrip().hashCode() : 0);
      __result = 31 * __result + (getSearchDate() != null ? getSearchDate().hashCode() : 0);
      __result = 31 * __result + (getVia() != null ? getVia().hashCode() : 0);
      __result = 31 * __result + (getNavigatedFromSchedule() ? 1 : 0);
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToTripDetailsBottomSheet that = (ActionToTripDetailsBottomSheet) object;
      if (arguments.containsKey("trip") != that.arguments.containsKey("trip")) {
        return false;
      }
      if (getTrip() != null ? !getTrip().equals(that.getTrip()) : that.getTrip() != null) {
        return false;
      }
      if (arguments.containsKey("searchDate") != that.arguments.containsKey("searchDate")) {
        return false;
      }
      if (getSearchDate() != null ? !getSearchDate().equals(that.getSearchDate()) : that.getSearchDate() != null) {
        return false;
      }
      if (arguments.containsKey("via") != that.arguments.containsKey("via")) {
        return false;
      }
      if (getVia() != null ? !getVia().equals(that.getVia()) : that.getVia() != null) {
        return false;
      }
      // As with the station search flag, an absent navigatedFromSchedule key and a stored false
      // are unequal here while hashing alike.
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
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionTripsFragmentToTripDetailsBottomSheetFragment(actionId=" + getActionId() + "){"
          + "trip=" + getTrip()
          + ", searchDate=" + getSearchDate()
          + ", via=" + getVia()
          + ", navigatedFromSchedule=" + getNavigatedFromSchedule()
          + "}";
    }

    /**
     * Constant for this class; it is mixed into hashCode and compared in equals.
     */
    @Override
    public int getActionId() {
      return R.id.action_tripsFragment_to_tripDetailsBottomSheetFragment;
    }
  }
}
