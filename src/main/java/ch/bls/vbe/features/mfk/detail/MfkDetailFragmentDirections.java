/*
 * Builds the navigation actions that leave the MFK detail screen. Each static factory returns an
 * object that pairs a fixed destination action id with that destination's arguments. Each action
 * class checks its required arguments in a private constructor and keeps them in its own map. It
 * turns them into a Bundle only when getArguments is called. Object arguments go into the bundle
 * as Parcelable or Serializable, chosen at run time from what their declared class implements.
 * equals and hashCode cover every stored argument plus the action id, so two actions built from
 * equal values are interchangeable.
 */
package ch.bls.vbe.features.mfk.detail;

import android.os.Bundle;
import android.os.Parcelable;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.vbe.shop.Journey;
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation;
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation;
import ch.bls.vbe.features.station.search.ScheduleParams;
import ch.bls.vbe.utils.ui.dialogs.DialogAction;
import ch.bls.vbe.utils.ui.dialogs.Validator;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only static factories and nested action types. Nothing here keeps state between calls, so
 * each factory call yields a fresh, independent action object.
 */
public class MfkDetailFragmentDirections {
  /**
   * Only reservationToPay is checked for null. additionalGtc may be null and is still stored under
   * its key, so that key is present in every instance either way.
   */
  public static CheckoutPaymentConfirmationAction toCheckoutPaymentConfirmation(
      AbstractReservation reservationToPay, String additionalGtc) {
    return new CheckoutPaymentConfirmationAction(reservationToPay, additionalGtc);
  }

  /**
   * Both arguments are required. A null for either one throws IllegalArgumentException from the
   * constructor before any action is returned.
   */
  public static DevalueConfirmationDialogAction toDevalueConfirmationDialog(
      String originStationName, DialogAction action) {
    return new DevalueConfirmationDialogAction(originStationName, action);
  }

  /**
   * All five arguments must be non-null. They are checked in parameter order, and the first null
   * found ends construction with IllegalArgumentException naming that argument.
   */
  public static SingleInputDialogAction toSingleInputDialog(String title,
      String message, String hint, DialogAction action,
      Validator validator) {
    return new SingleInputDialogAction(title, message, hint, action, validator);
  }

  public static InfoDialogAction toInfoDialog(String title, String message) {
    return new InfoDialogAction(title, message);
  }

  /**
   * Takes no arguments, so it returns the library's argument-less directions object instead of a
   * class of its own. Its bundle carries nothing for the destination.
   */
  public static androidx.navigation.NavDirections toAcceptAgbDialogFragment() {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_mfkDetailFragment_to_acceptAgbDialogFragment);
  }

  /**
   * isStartedForResult cannot be passed through this factory, so the returned action always
   * reports it as false.
   */
  public static StationSearchNavGraphAction toStationSearchNavGraph(
      ScheduleParams scheduleParams, boolean isMfkSearch, boolean isLanriMexSearch,
      boolean isSubscriptionSearch) {
    return new StationSearchNavGraphAction(
        scheduleParams, isMfkSearch, isLanriMexSearch, isSubscriptionSearch);
  }

  /**
   * Both keys are required strings and are passed into the bundle unchanged under the names
   * resultKey and dataKey.
   */
  public static MfkStationListAction toMfkStationList(String resultKey,
      String dataKey) {
    return new MfkStationListAction(resultKey, dataKey);
  }

  /**
   * All three arguments are required. The two object arguments are checked for Parcelable or
   * Serializable only later, when the bundle is built.
   */
  public static MfkRalreNexAction toMfkRalreNex(Journey journey,
      String classAndFare, MultiJourneyReservation mfkReservation) {
    return new MfkRalreNexAction(journey, classAndFare, mfkReservation);
  }

  /**
   * Directions to the checkout payment confirmation screen, carrying the reservation to pay and
   * the optional additionalGtc string.
   */
  public static class CheckoutPaymentConfirmationAction implements androidx.navigation.NavDirections {
    /**
     * Argument store keyed by the same names the bundle uses. It is filled once in the constructor
     * and only read afterwards, so which keys are present decides what getArguments, equals and
     * hashCode see.
     */
    private final HashMap arguments = new HashMap();

    private CheckoutPaymentConfirmationAction(
        AbstractReservation reservationToPay, String additionalGtc) {
      // Fails at construction rather than when the bundle is built, so a null reservation never
      // reaches navigation.
      if (reservationToPay == null) {
        throw new IllegalArgumentException(
            "Argument \"reservationToPay\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("reservationToPay", reservationToPay);
      // Stored without a null check, so a null value stays in the map and is later written into
      // the bundle as a null string.
      this.arguments.put("additionalGtc", additionalGtc);
    }

    @SuppressWarnings("unchecked") @Override public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("reservationToPay")) {
        AbstractReservation reservationToPay =
            (AbstractReservation) arguments.get("reservationToPay");
        // The bundle method is chosen from the declared class, not the runtime object. If
        // AbstractReservation implements Parcelable the value goes in as Parcelable; otherwise, if
        // it implements Serializable, it goes in as Serializable. A null value always takes the
        // Parcelable path, because casting null succeeds for any type.
        if (Parcelable.class.isAssignableFrom(AbstractReservation.class)
            || reservationToPay == null) {
          __result.putParcelable("reservationToPay", Parcelable.class.cast(reservationToPay));
        } else if (Serializable.class.isAssignableFrom(AbstractReservation.class)) {
          __result.putSerializable("reservationToPay", Serializable.class.cast(reservationToPay));
        } else {
          // Reached only when the declared class implements neither interface. The error then
          // shows up on each navigation attempt, not when the action is created.
          throw new UnsupportedOperationException(
              AbstractReservation.class.getName() + " must implement Parcelable or Serializable or"
                  + " must be an Enum.");
        }
      }
      if (arguments.containsKey("additionalGtc")) {
        __result.putString("additionalGtc", (String) arguments.get("additionalGtc"));
      }
      return __result;
    }

    /**
     * Returns the stored reference from the map, not a value read back from a bundle.
     */
    @SuppressWarnings("unchecked") public AbstractReservation getReservationToPay() {
      return (AbstractReservation) arguments.get("reservationToPay");
    }

    public String getAdditionalGtc() {
      return (String) arguments.get("additionalGtc");
    }

    @Override public int getActionId() {
      return R.id.action_mfkDetailFragment_to_checkoutPaymentConfirmationFragment;
    }

    /**
     * Uses getClass rather than instanceof, so only instances of exactly this class can be equal.
     * Key presence is compared before each value, so an absent key and a key holding null would
     * count as different.
     */
    @Override public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      CheckoutPaymentConfirmationAction that = (CheckoutPaymentConfirmationAction) object;
      if (arguments.containsKey("reservationToPay") != that.arguments.containsKey(
          "reservationToPay")) {
        return false;
      }
      // Null-safe comparison: two null reservations are equal, while null against non-null is
      // unequal without calling equals on null.
      if (getReservationToPay() != null ? !getReservationToPay().equals(
          that.getReservationToPay()) : that.getReservationToPay() != null) {
        return false;
      }
      if (arguments.containsKey("additionalGtc") != that.arguments.containsKey("additionalGtc")) {
        return false;
      }
      if (getAdditionalGtc() != null ? !getAdditionalGtc().equals(that.getAdditionalGtc())
          : that.getAdditionalGtc() != null) {
        return false;
      }
      // Both sides return the same fixed resource id, so this check can only fail between
      // different action classes, and getClass has already ruled that out.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Folds each value into a running product of 31 starting from 1, with null counted as 0. For
     * example, a reservation hash of 4 and a null additionalGtc give 31+4=35, then 31*35+0=1085,
     * then 31*1085 plus the action id. The result wraps on int overflow.
     */
    @Override public int hashCode() {
      int result = 1;
      result =
          31 * result + (getReservationToPay() != null ? getReservationToPay().hashCode() : 0);
      result = 31 * result + (getAdditionalGtc() != null ? getAdditionalGtc().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Lists the action id and both arguments. Each argument is rendered through its own toString,
     * and a missing one prints as null.
     */
    @Override public String toString() {
      return "ActionMfkDetailFragmentToCheckoutPaymentConfirmationFragment(actionId=" + getActionId()
          + "){" + "reservationToPay=" + getReservationToPay() + ", additionalGtc="
          + getAdditionalGtc() + "}";
    }
  }

  /**
   * Directions to the devalue confirmation dialog. It carries originStationName as a string and a
   * DialogAction that goes into the bundle under the same Parcelable or Serializable rule.
   */
  public static class DevalueConfirmationDialogAction implements androidx.navigation.NavDirections {
    private final HashMap arguments = new HashMap();

    private DevalueConfirmationDialogAction(
        String originStationName, DialogAction action) {
      // Each value is stored right after its own check. A null action therefore throws after
      // originStationName is already in the map, but the half-filled object is never returned.
      if (originStationName == null) {
        throw new IllegalArgumentException(
            "Argument \"originStationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("originStationName", originStationName);
      if (action == null) {
        throw new IllegalArgumentException(
            "Argument \"action\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("action", action);
    }

    @SuppressWarnings("unchecked") @Override public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("originStationName")) {
        // Strings need no type check and go straight in with putString.
        __result.putString("originStationName", (String) arguments.get("originStationName"));
      }
      if (arguments.containsKey("action")) {
        DialogAction action = (DialogAction) arguments.get("action");
        // DialogAction's declared type alone picks putParcelable or putSerializable, so changing
        // which interface that class implements changes how the dialog receives it.
        if (Parcelable.class.isAssignableFrom(DialogAction.class) || action == null) {
          __result.putParcelable("action", Parcelable.class.cast(action));
        } else if (Serializable.class.isAssignableFrom(DialogAction.class)) {
          __result.putSerializable("action", Serializable.class.cast(action));
        } else {
          throw new UnsupportedOperationException(
              DialogAction.class.getName() + " must implement Parcelable or Serializable or must"
                  + " be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked") public String getOriginStationName() {
      return (String) arguments.get("originStationName");
    }

    @SuppressWarnings("unchecked") public DialogAction getAction() {
      return (DialogAction) arguments.get("action");
    }

    @Override public int getActionId() {
      return R.id.action_mfkDetailFragment_to_devalueConfirmationDialog;
    }

    /**
     * Compares originStationName, then action, then the action id, and stops at the first
     * mismatch. How action compares depends on DialogAction's own equals.
     */
    @Override public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      DevalueConfirmationDialogAction that = (DevalueConfirmationDialogAction) object;
      if (arguments.containsKey("originStationName") != that.arguments.containsKey(
          "originStationName")) {
        return false;
      }
      if (getOriginStationName() != null ? !getOriginStationName().equals(
          that.getOriginStationName()) : that.getOriginStationName() != null) {
        return false;
      }
      if (arguments.containsKey("action") != that.arguments.containsKey("action")) {
        return false;
      }
      if (getAction() != null ? !getAction().equals(that.getAction()) : that.getAction() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Same 31-based fold as the other actions. Two equal actions hash alike only if DialogAction's
     * hashCode agrees with its equals.
     */
    @Override public int hashCode() {
      int result = 1;
      result = 31 * result + (getOriginStationName() != null ? getOriginStationName().hashCode() : 0);
      result = 31 * result + (getAction() != null ? getAction().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override public String toString() {
      return "ActionMfkDetailFragmentToDevalueConfirmationDialog(actionId=" + getActionId() + "){"
          + "originStationName=" + getOriginStationName() + ", action=" + getAction() + "}";
    }
  }

  /**
   * Directions to a single-input dialog with five required arguments: three strings (title,
   * message, hint) and two objects, DialogAction and Validator. Both objects pass through the
   * bundle under the Parcelable or Serializable rule.
   */
  public static class SingleInputDialogAction implements androidx.navigation.NavDirections {
    private final HashMap arguments = new HashMap();

    private SingleInputDialogAction(
        String title, String message, String hint,
        DialogAction action, Validator validator) {
      if (title == null) {
        throw new IllegalArgumentException(
            "Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      if (message == null) {
        throw new IllegalArgumentException(
            "Argument \"message\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("message", message);
      if (hint == null) {
        throw new IllegalArgumentException(
            "Argument \"hint\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("hint", hint);
      if (action == null) {
        throw new IllegalArgumentException(
            "Argument \"action\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("action", action);
      if (validator == null) {
        throw new IllegalArgumentException(
            "Argument \"validator\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("validator", validator);
    }

    /**
     * Writes the three strings first, then the two objects. If either object class implements
     * neither interface, the call throws after the strings are already in the local bundle, and
     * that bundle is discarded.
     */
    @SuppressWarnings("unchecked") @Override public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("title")) {
        __result.putString("title", (String) arguments.get("title"));
      }
      if (arguments.containsKey("message")) {
        __result.putString("message", (String) arguments.get("message"));
      }
      if (arguments.containsKey("hint")) {
        __result.putString("hint", (String) arguments.get("hint"));
      }
      if (arguments.containsKey("action")) {
        DialogAction action = (DialogAction) arguments.get("action");
        if (Parcelable.class.isAssignableFrom(DialogAction.class) || action == null) {
          __result.putParcelable("action", Parcelable.class.cast(action));
        } else if (Serializable.class.isAssignableFrom(DialogAction.class)) {
          __result.putSerializable("action", Serializable.class.cast(action));
        } else {
          throw new UnsupportedOperationException(
              DialogAction.class.getName() + " must implement Parcelable or Serializable or must"
                  + " be an Enum.");
        }
      }
      if (arguments.containsKey("validator")) {
        Validator validator = (Validator) arguments.get("validator");
        // Validator gets its own class check, independent of DialogAction, so the two may travel
        // by different bundle methods.
        if (Parcelable.class.isAssignableFrom(Validator.class) || validator == null) {
          __result.putParcelable("validator", Parcelable.class.cast(validator));
        } else if (Serializable.class.isAssignableFrom(Validator.class)) {
          __result.putSerializable("validator", Serializable.class.cast(validator));
        } else {
          throw new UnsupportedOperationException(
              Validator.class.getName() + " must implement Parcelable or Serializable or must be"
                  + " an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked") public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked") public String getMessage() {
      return (String) arguments.get("message");
    }

    @SuppressWarnings("unchecked") public String getHint() {
      return (String) arguments.get("hint");
    }

    @SuppressWarnings("unchecked") public DialogAction getAction() {
      return (DialogAction) arguments.get("action");
    }

    @SuppressWarnings("unchecked") public Validator getValidator() {
      return (Validator) arguments.get("validator");
    }

    @Override public int getActionId() {
      return R.id.action_mfkDetailFragment_to_singleInputDialog;
    }

    /**
     * Checks run in the order title, message, hint, action, validator, then the action id, and
     * stop at the first mismatch. The order changes only which getters run, not the result.
     */
    @Override public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      SingleInputDialogAction that = (SingleInputDialogAction) object;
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
      if (arguments.containsKey("hint") != that.arguments.containsKey("hint")) {
        return false;
      }
      if (getHint() != null ? !getHint().equals(that.getHint()) : that.getHint() != null) {
        return false;
      }
      if (arguments.containsKey("action") != that.arguments.containsKey("action")) {
        return false;
      }
      if (getAction() != null ? !getAction().equals(that.getAction()) : that.getAction() != null) {
        return false;
      }
      if (arguments.containsKey("validator") != that.arguments.containsKey("validator")) {
        return false;
      }
      if (getValidator() != null ? !getValidator().equals(that.getValidator())
          : that.getValidator() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Mixes five values and the action id in a fixed order. Reordering these lines changes every
     * hash value, but equal objects still match because both sides run the same lines.
     */
    @Override public int hashCode() {
      int result = 1;
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
      result = 31 * result + (getHint() != null ? getHint().hashCode() : 0);
      result = 31 * result + (getAction() != null ? getAction().hashCode() : 0);
      result = 31 * result + (getValidator() != null ? getValidator().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override public String toString() {
      return "ActionMfkDetailFragmentToSingleInputDialog(actionId=" + getActionId() + "){"
          + "title=" + getTitle() + ", message=" + getMessage() + ", hint=" + getHint()
          + ", action=" + getAction() + ", validator=" + getValidator() + "}";
    }
  }

  /**
   * Directions to a plain info dialog. Its two required strings are its only arguments, so
   * getArguments has no object branch and cannot throw.
   */
  public static class InfoDialogAction implements androidx.navigation.NavDirections {
    private final HashMap arguments = new HashMap();

    private InfoDialogAction(String title,
        String message) {
      if (title == null) {
        throw new IllegalArgumentException(
            "Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      if (message == null) {
        throw new IllegalArgumentException(
            "Argument \"message\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("message", message);
    }

    /**
     * Copies title and message into a new bundle on every call, so callers can change the returned
     * bundle without touching this action.
     */
    @SuppressWarnings("unchecked") @Override public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("title")) {
        __result.putString("title", (String) arguments.get("title"));
      }
      if (arguments.containsKey("message")) {
        __result.putString("message", (String) arguments.get("message"));
      }
      return __result;
    }

    @SuppressWarnings("unchecked") public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked") public String getMessage() {
      return (String) arguments.get("message");
    }

    @Override public int getActionId() {
      return R.id.action_mfkDetailFragment_to_infoDialog;
    }

    /**
     * Both keys are always present, so only the string values and the action id decide equality.
     */
    @Override public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      InfoDialogAction that = (InfoDialogAction) object;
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

    /**
     * Worked example: a title hash of 5 and a message hash of 7 give 31+5=36, then 31*36+7=1123,
     * then 31*1123=34813 plus the action id, wrapping on int overflow.
     */
    @Override public int hashCode() {
      int result = 1;
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override public String toString() {
      return "ActionMfkDetailFragmentToInfoDialog(actionId=" + getActionId() + "){" + "title="
          + getTitle() + ", message=" + getMessage() + "}";
    }
  }

  /**
   * Directions into the station search graph with a required ScheduleParams and three search
   * flags. A fourth flag, isStartedForResult, is read throughout but no constructor or setter
   * stores it, so it stays false.
   */
  public static class StationSearchNavGraphAction implements androidx.navigation.NavDirections {
    private final HashMap arguments = new HashMap();

    private StationSearchNavGraphAction(ScheduleParams scheduleParams, boolean isMfkSearch,
        boolean isLanriMexSearch, boolean isSubscriptionSearch) {
      if (scheduleParams == null) {
        throw new IllegalArgumentException(
            "Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scheduleParams", scheduleParams);
      // The boolean flags are boxed into the raw map. Their getters unbox them with a cast, which
      // cannot hit null because the constructor always stores all three.
      this.arguments.put("isMfkSearch", isMfkSearch);
      this.arguments.put("isLanriMexSearch", isLanriMexSearch);
      this.arguments.put("isSubscriptionSearch", isSubscriptionSearch);
    }

    @SuppressWarnings("unchecked") @Override public Bundle getArguments() {
      Bundle __result = new Bundle();
      // No code path puts isStartedForResult into the map, so this always takes the else branch.
      // The destination receives an explicit false rather than a missing key.
      if (arguments.containsKey("isStartedForResult")) {
        __result.putBoolean("isStartedForResult", (boolean) arguments.get("isStartedForResult"));
      } else {
        __result.putBoolean("isStartedForResult", (boolean) (false));
      }
      if (arguments.containsKey("scheduleParams")) {
        ScheduleParams scheduleParams = (ScheduleParams) arguments.get("scheduleParams");
        // ScheduleParams follows the same declared-type rule as the other object arguments. The
        // constructor has already rejected null, so the value here is non-null.
        if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || scheduleParams == null) {
          __result.putParcelable("scheduleParams", Parcelable.class.cast(scheduleParams));
        } else if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
          __result.putSerializable("scheduleParams", Serializable.class.cast(scheduleParams));
        } else {
          throw new UnsupportedOperationException(
              ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must"
                  + " be an Enum.");
        }
      }
      if (arguments.containsKey("isMfkSearch")) {
        __result.putBoolean("isMfkSearch", (boolean) arguments.get("isMfkSearch"));
      }
      if (arguments.containsKey("isLanriMexSearch")) {
        __result.putBoolean("isLanriMexSearch",
            (boolean) arguments.get("isLanriMexSearch"));
      }
      if (arguments.containsKey("isSubscriptionSearch")) {
        __result.putBoolean("isSubscriptionSearch",
            (boolean) arguments.get("isSubscriptionSearch"));
      }
      return __result;
    }

    @SuppressWarnings("unchecked") public ScheduleParams getScheduleParams() {
      return (ScheduleParams) arguments.get("scheduleParams");
    }

    /**
     * Unboxes the stored Boolean. This relies on the constructor having put the key, since a
     * missing key would make the cast throw NullPointerException.
     */
    public boolean isMfkSearch() {
      return (boolean) arguments.get("isMfkSearch");
    }

    public boolean isLanriMexSearch() {
      return (boolean) arguments.get("isLanriMexSearch");
    }

    public boolean isSubscriptionSearch() {
      return (boolean) arguments.get("isSubscriptionSearch");
    }

    /**
     * Tests for the key before unboxing, so an absent key yields false instead of the
     * NullPointerException a bare cast would throw.
     */
    @SuppressWarnings("unchecked") public boolean isStartedForResult() {
      return arguments.containsKey("isStartedForResult")
          && (boolean) arguments.get("isStartedForResult");
    }

    @Override public int getActionId() {
      return R.id.action_mfkDetailFragment_to_station_search_nav_graph;
    }

    @Override public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      StationSearchNavGraphAction that = (StationSearchNavGraphAction) object;
      // Neither side ever holds isStartedForResult, so these first two checks always pass. The
      // comparison effectively starts with scheduleParams.
      if (arguments.containsKey("isStartedForResult") != that.arguments.containsKey(
          "isStartedForResult")) {
        return false;
      }
      if (isStartedForResult() != that.isStartedForResult()) {
        return false;
      }
      if (arguments.containsKey("scheduleParams") != that.arguments.containsKey("scheduleParams")) {
        return false;
      }
      if (getScheduleParams() != null ? !getScheduleParams().equals(that.getScheduleParams())
          : that.getScheduleParams() != null) {
        return false;
      }
      if (arguments.containsKey("isMfkSearch") != that.arguments.containsKey("isMfkSearch")) {
        return false;
      }
      if (isMfkSearch() != that.isMfkSearch()) {
        return false;
      }
      if (arguments.containsKey("isLanriMexSearch") != that.arguments.containsKey(
          "isLanriMexSearch")) {
        return false;
      }
      if (isLanriMexSearch() != that.isLanriMexSearch()) {
        return false;
      }
      if (arguments.containsKey("isSubscriptionSearch") != that.arguments.containsKey(
          "isSubscriptionSearch")) {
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

    @Override public int hashCode() {
      int result = 1;
      // Each flag adds 1 or 0. With isStartedForResult false, a schedule hash of 10, isMfkSearch
      // true and the other flags false: 31, then 971, then 30102, then 933162, then 28928022, then
      // 31 times that plus the action id, wrapping on int overflow.
      result = 31 * result + (isStartedForResult() ? 1 : 0);
      result = 31 * result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
      result = 31 * result + (isMfkSearch() ? 1 : 0);
      result = 31 * result + (isLanriMexSearch() ? 1 : 0);
      result = 31 * result + (isSubscriptionSearch() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Prints isStartedForResult through its getter, so it shows false even though the key is never
     * stored.
     */
    @Override public String toString() {
      return "ActionMfkDetailFragmentToStationSearchNavGraph(actionId=" + getActionId() + "){"
          + "isStartedForResult=" + isStartedForResult() + ", scheduleParams=" + getScheduleParams()
          + ", isMfkSearch=" + isMfkSearch() + ", isLanriMexSearch=" + isLanriMexSearch()
          + ", isSubscriptionSearch=" + isSubscriptionSearch() + "}";
    }
  }

  /**
   * Directions to the MFK station list with two required strings, resultKey and dataKey. Both go
   * into the bundle as plain strings.
   */
  public static class MfkStationListAction implements androidx.navigation.NavDirections {
    private final HashMap arguments = new HashMap();

    private MfkStationListAction(
        String resultKey, String dataKey) {
      // resultKey is checked and stored before dataKey is looked at, so a null dataKey fails only
      // after resultKey is already in the map.
      if (resultKey == null) {
        throw new IllegalArgumentException(
            "Argument \"resultKey\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("resultKey", resultKey);
      if (dataKey == null) {
        throw new IllegalArgumentException(
            "Argument \"dataKey\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("dataKey", dataKey);
    }

    /**
     * Only string arguments, so this builds the bundle without any class check and cannot throw.
     */
    @SuppressWarnings("unchecked") @Override public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("resultKey")) {
        __result.putString("resultKey", (String) arguments.get("resultKey"));
      }
      if (arguments.containsKey("dataKey")) {
        __result.putString("dataKey", (String) arguments.get("dataKey"));
      }
      return __result;
    }

    @SuppressWarnings("unchecked") public String getResultKey() {
      return (String) arguments.get("resultKey");
    }

    @SuppressWarnings("unchecked") public String getDataKey() {
      return (String) arguments.get("dataKey");
    }

    @Override public int getActionId() {
      return R.id.action_mfkDetailFragment_to_mfkStationListFragment;
    }

    /**
     * Compares resultKey, then dataKey, with null-safe equals, then the action id. Both keys are
     * always present after construction.
     */
    @Override public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      MfkStationListAction that = (MfkStationListAction) object;
      if (arguments.containsKey("resultKey") != that.arguments.containsKey("resultKey")) {
        return false;
      }
      if (getResultKey() != null ? !getResultKey().equals(that.getResultKey())
          : that.getResultKey() != null) {
        return false;
      }
      if (arguments.containsKey("dataKey") != that.arguments.containsKey("dataKey")) {
        return false;
      }
      if (getDataKey() != null ? !getDataKey().equals(that.getDataKey())
          : that.getDataKey() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Worked example: a resultKey hash of 2 and a dataKey hash of 3 give 33, then 31*33+3=1026,
     * then 31*1026=31806 plus the action id.
     */
    @Override public int hashCode() {
      int result = 1;
      result = 31 * result + (getResultKey() != null ? getResultKey().hashCode() : 0);
      result = 31 * result + (getDataKey() != null ? getDataKey().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Shows both keys as they are stored, without quoting. A key containing a comma or brace makes
     * the output ambiguous to read.
     */
    @Override public String toString() {
      return "ActionMfkDetailFragmentToMfkStationListFragment(actionId=" + getActionId() + "){"
          + "resultKey=" + getResultKey() + ", dataKey=" + getDataKey() + "}";
    }
  }

  /**
   * Directions to the MfkRalreNex screen. It carries a Journey, a classAndFare string and a
   * MultiJourneyReservation, and each object goes through its own Parcelable or Serializable
   * check.
   */
  public static class MfkRalreNexAction implements androidx.navigation.NavDirections {
    private final HashMap arguments = new HashMap();

    private MfkRalreNexAction(
        Journey journey, String classAndFare,
        MultiJourneyReservation mfkReservation) {
      // Null checks run in the order journey, classAndFare, mfkReservation. Each stores its value
      // before the next check runs.
      if (journey == null) {
        throw new IllegalArgumentException(
            "Argument \"journey\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("journey", journey);
      if (classAndFare == null) {
        throw new IllegalArgumentException(
            "Argument \"classAndFare\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("classAndFare", classAndFare);
      if (mfkReservation == null) {
        throw new IllegalArgumentException(
            "Argument \"mfkReservation\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mfkReservation", mfkReservation);
    }

    /**
     * Builds journey, then classAndFare, then mfkReservation. If MultiJourneyReservation
     * implements neither interface, the call throws after journey and classAndFare were already
     * put into the discarded bundle.
     */
    @SuppressWarnings("unchecked") @Override public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("journey")) {
        Journey journey = (Journey) arguments.get("journey");
        if (Parcelable.class.isAssignableFrom(Journey.class) || journey == null) {
          __result.putParcelable("journey", Parcelable.class.cast(journey));
        } else if (Serializable.class.isAssignableFrom(Journey.class)) {
          __result.putSerializable("journey", Serializable.class.cast(journey));
        } else {
          throw new UnsupportedOperationException(
              Journey.class.getName() + " must implement Parcelable or Serializable or must be an"
                  + " Enum.");
        }
      }
      if (arguments.containsKey("classAndFare")) {
        __result.putString("classAndFare", (String) arguments.get("classAndFare"));
      }
      if (arguments.containsKey("mfkReservation")) {
        MultiJourneyReservation mfkReservation =
            (MultiJourneyReservation) arguments.get("mfkReservation");
        // Checks MultiJourneyReservation itself, not AbstractReservation, so a change to either
        // class's interfaces affects only its own argument.
        if (Parcelable.class.isAssignableFrom(MultiJourneyReservation.class)
            || mfkReservation == null) {
          __result.putParcelable("mfkReservation", Parcelable.class.cast(mfkReservation));
        } else if (Serializable.class.isAssignableFrom(MultiJourneyReservation.class)) {
          __result.putSerializable("mfkReservation", Serializable.class.cast(mfkReservation));
        } else {
          throw new UnsupportedOperationException(
              MultiJourneyReservation.class.getName() + " must implement Parcelable or Serializable"
                  + " or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked") public Journey getJourney() {
      return (Journey) arguments.get("journey");
    }

    @SuppressWarnings("unchecked") public String getClassAndFare() {
      return (String) arguments.get("classAndFare");
    }

    @SuppressWarnings("unchecked") public MultiJourneyReservation getMfkReservation() {
      return (MultiJourneyReservation) arguments.get("mfkReservation");
    }

    @Override public int getActionId() {
      return R.id.action_mfkDetailFragment_to_mfkRalreNexFragment;
    }

    /**
     * Stops at the first mismatch in the order journey, classAndFare, mfkReservation, action id.
     * The two object comparisons rely on those classes' own equals.
     */
    @Override public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      MfkRalreNexAction that = (MfkRalreNexAction) object;
      if (arguments.containsKey("journey") != that.arguments.containsKey("journey")) {
        return false;
      }
      if (getJourney() != null ? !getJourney().equals(that.getJourney()) : that.getJourney() != null) {
        return false;
      }
      if (arguments.containsKey("classAndFare") != that.arguments.containsKey("classAndFare")) {
        return false;
      }
      if (getClassAndFare() != null ? !getClassAndFare().equals(that.getClassAndFare())
          : that.getClassAndFare() != null) {
        return false;
      }
      if (arguments.containsKey("mfkReservation") != that.arguments.containsKey("mfkReservation")) {
        return false;
      }
      if (getMfkReservation() != null ? !getMfkReservation().equals(that.getMfkReservation())
          : that.getMfkReservation() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Combines three argument hashes and the action id with the same multiplier. A null would add
     * 0, though the constructor never stores one.
     */
    @Override public int hashCode() {
      int result = 1;
      result = 31 * result + (getJourney() != null ? getJourney().hashCode() : 0);
      result = 31 * result + (getClassAndFare() != null ? getClassAndFare().hashCode() : 0);
      result = 31 * result + (getMfkReservation() != null ? getMfkReservation().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Renders all three arguments through their own toString, so the length of the output depends
     * on how large the journey and reservation objects print.
     */
    @Override public String toString() {
      return "ActionMfkDetailFragmentToMfkRalreNexFragment(actionId=" + getActionId() + "){"
          + "journey=" + getJourney() + ", classAndFare=" + getClassAndFare() + ", mfkReservation="
          + getMfkReservation() + "}";
    }
  }
}
