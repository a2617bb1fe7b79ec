/*
 * Builds the navigation requests that leave the location-based ticket screen, each pairing a
 * destination action id with the arguments that destination reads. Static factory methods return
 * either a bare ActionOnlyNavDirections for targets that take no arguments, or an instance of one
 * of the three nested classes. Each nested class has a private constructor that checks the
 * required arguments and stores them in a per-instance map. The navigation library later calls
 * getActionId() and getArguments(), and each class copies its map into a fresh Bundle under the
 * same string keys the constructor used. equals, hashCode and toString read through the typed
 * getters, so instances are compared field by field plus action id.
 */
package selvodor.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.hafas.tripV2.Trip;
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite;
import ch.bls.vbe.utils.ui.dialogs.DialogAction;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class SelvoDorFragmentDirections {
  /**
   * Both keys are required: a null for either makes the constructor throw
   * IllegalArgumentException, so the failure surfaces at the call site rather than on the
   * destination screen.
   */
  public static StationListFragmentAction stationListFragmentAction(String resultKey,
      String dataKey) {
    return new StationListFragmentAction(resultKey, dataKey);
  }

  /**
   * Only searchDate is required; trip and productFavorite may be null and are then passed on as
   * null entries in the Bundle.
   */
  public static OfferListNavGraphAction offerListNavGraphAction(Trip trip,
      ProductFavorite productFavorite, Date searchDate) {
    return new OfferListNavGraphAction(trip, productFavorite, searchDate);
  }

  /**
   * The actions array is stored by reference, so later changes the caller makes to its elements
   * show up in getActions() and in any Bundle built afterwards.
   */
  public static MultipleActionDialogAction multipleActionDialogAction(String title,
      String message, DialogAction[] actions) {
    return new MultipleActionDialogAction(title, message, actions);
  }

  /**
   * Destinations without arguments need only the action id, so a plain ActionOnlyNavDirections is
   * enough and no nested class is involved.
   */
  public static NavDirections mfkTypeSelectionAction() {
    return new ActionOnlyNavDirections(R.id.action_locationBasedTicketFragment_to_mfkTypeSelectionFragment);
  }

  public static NavDirections draroToAction() {
    return new ActionOnlyNavDirections(R.id.action_locationBasedTicketFragment_to_draroToFragment);
  }

  public static NavDirections lanriMexSelectionAction() {
    return new ActionOnlyNavDirections(R.id.action_locationBasedTicketFragment_to_lanriMexSelectionFragment);
  }

  public static class StationListFragmentAction implements NavDirections {
    /**
     * Raw map keyed by argument name. Every key is put in the constructor and never removed, so
     * for instances built through the factory the containsKey checks below always succeed.
     */
    private final HashMap arguments = new HashMap();

    private StationListFragmentAction(String resultKey, String dataKey) {
      if (resultKey == null) {
        throw new IllegalArgumentException("Argument \"resultKey\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("resultKey", resultKey);
      if (dataKey == null) {
        throw new IllegalArgumentException("Argument \"dataKey\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("dataKey", dataKey);
    }

    @Override
    public Bundle getArguments() {
      // A new Bundle is built on every call, so a caller that changes the returned Bundle does not
      // change this object's stored arguments.
      Bundle __result = new Bundle();
      if (arguments.containsKey("resultKey")) {
        String resultKey = (String) arguments.get("resultKey");
        __result.putString("resultKey", resultKey);
      }
      if (arguments.containsKey("dataKey")) {
        String dataKey = (String) arguments.get("dataKey");
        __result.putString("dataKey", dataKey);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Fixed action id; it is also folded into equals and hashCode, so two requests with equal
      // keys but different actions would not match.
      return R.id.action_locationBasedTicketFragment_to_stationListFragment;
    }

    public String getResultKey() {
      return (String) arguments.get("resultKey");
    }

    public String getDataKey() {
      return (String) arguments.get("dataKey");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      StationListFragmentAction that = (StationListFragmentAction) object;
      // Presence is compared before the value so that an absent key and a key mapped to null are
      // told apart.
      if (arguments.containsKey("resultKey") != that.arguments.containsKey("resultKey")) {
        return false;
      }
      // Null-safe comparison: two nulls match, while a null on only one side returns false.
      if (getResultKey() != null ? !getResultKey().equals(that.getResultKey()) : that.getResultKey() != null) {
        return false;
      }
      if (arguments.containsKey("dataKey") != that.arguments.containsKey("dataKey")) {
        return false;
      }
      if (getDataKey() != null ? !getDataKey().equals(that.getDataKey()) : that.getDataKey() != null) {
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
      // Combines fields with the multiplier 31 starting from 1, so the result is 31*(31*(31*1 +
      // h(resultKey)) + h(dataKey)) + actionId, wrapping silently on int overflow; null fields
      // would add 0.
      result = 31 * result + (getResultKey() != null ? getResultKey().hashCode() : 0);
      result = 31 * result + (getDataKey() != null ? getDataKey().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The label names the action, not this class, so log output matches the navigation action
      // rather than the Java type.
      return "ActionLocationBasedTicketFragmentToStationListFragment(actionId=" + getActionId() + "){"
          + "resultKey=" + getResultKey()
          + ", dataKey=" + getDataKey()
          + "}";
    }
  }

  public static class OfferListNavGraphAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private OfferListNavGraphAction(Trip trip, ProductFavorite productFavorite,
        Date searchDate) {
      // Put even when null, so the key is present with a null value and getArguments still writes
      // an entry for it.
      this.arguments.put("trip", trip);
      this.arguments.put("productFavorite", productFavorite);
      if (searchDate == null) {
        throw new IllegalArgumentException("Argument \"searchDate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchDate", searchDate);
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("trip")) {
        Trip trip = (Trip) arguments.get("trip");
        // The test is on the declared class Trip, not the runtime object. If Trip is Parcelable,
        // or the value is null, it goes in via putParcelable, where a null value becomes a null
        // entry. Otherwise it goes in via putSerializable if Trip is Serializable. If it is
        // neither, UnsupportedOperationException is thrown here, when the Bundle is built, not at
        // construction.
        if (Parcelable.class.isAssignableFrom(Trip.class) || trip == null) {
          __result.putParcelable("trip", Parcelable.class.cast(trip));
        } else if (Serializable.class.isAssignableFrom(Trip.class)) {
          __result.putSerializable("trip", Serializable.class.cast(trip));
        } else {
        throw new UnsupportedOperationException(Trip.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productFavorite")) {
        ProductFavorite productFavorite = (ProductFavorite) arguments.get("productFavorite");
        // Same branch rule as for trip, applied to the declared ProductFavorite class; a null
        // favorite always takes the putParcelable branch.
        if (Parcelable.class.isAssignableFrom(ProductFavorite.class) || productFavorite == null) {
          __result.putParcelable("productFavorite", Parcelable.class.cast(productFavorite));
        } else if (Serializable.class.isAssignableFrom(ProductFavorite.class)) {
          __result.putSerializable("productFavorite", Serializable.class.cast(productFavorite));
        } else {
        throw new UnsupportedOperationException(ProductFavorite.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("searchDate")) {
        Date searchDate = (Date) arguments.get("searchDate");
        // java.util.Date is Serializable but not Parcelable, and the constructor rejects null, so
        // a stored searchDate always reaches the putSerializable branch.
        if (Parcelable.class.isAssignableFrom(Date.class) || searchDate == null) {
          __result.putParcelable("searchDate", Parcelable.class.cast(searchDate));
        } else if (Serializable.class.isAssignableFrom(Date.class)) {
          __result.putSerializable("searchDate", Serializable.class.cast(searchDate));
        } else {
        throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_locationBasedTicketFragment_to_offer_list_nav_graph;
    }

    public Trip getTrip() {
      return (Trip) arguments.get("trip");
    }

    public ProductFavorite getProductFavorite() {
      return (ProductFavorite) arguments.get("productFavorite");
    }

    public Date getSearchDate() {
      return (Date) arguments.get("searchDate");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OfferListNavGraphAction that = (OfferListNavGraphAction) object;
      if (arguments.containsKey("trip") != that.arguments.containsKey("trip")) {
        return false;
      }
      // Null-safe equality on Trip, delegating to Trip.equals for non-null values.
      if (getTrip() != null ? !getTrip().equals(that.getTrip()) : that.getTrip() != null) {
        return false;
      }
      if (arguments.containsKey("productFavorite") != that.arguments.containsKey("productFavorite")) {
        return false;
      }
      if (getProductFavorite() != null ? !getProductFavorite().equals(that.getProductFavorite()) : that.getProductFavorite() != null) {
        return false;
      }
      if (arguments.containsKey("searchDate") != that.arguments.containsKey("searchDate")) {
        return false;
      }
      if (getSearchDate() != null ? !getSearchDate().equals(that.getSearchDate()) : that.getSearchDate() != null) {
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
      // A null trip or productFavorite adds 0 at its step, so the order of fields still affects
      // the result.
      result = 31 * result + (getTrip() != null ? getTrip().hashCode() : 0);
      result = 31 * result + (getProductFavorite() != null ? getProductFavorite().hashCode() : 0);
      result = 31 * result + (getSearchDate() != null ? getSearchDate().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLocationBasedTicketFragmentToOfferListNavGraph(actionId=" + getActionId() + "){"
          + "trip=" + getTrip()
          + ", productFavorite=" + getProductFavorite()
          + ", searchDate=" + getSearchDate()
          + "}";
    }
  }

  public static class MultipleActionDialogAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private MultipleActionDialogAction(String title, String message,
        DialogAction[] actions) {
      // Arguments are checked in declaration order (title, message, actions), so when several are
      // null the exception names the first one.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      if (message == null) {
        throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("message", message);
      if (actions == null) {
        throw new IllegalArgumentException("Argument \"actions\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("actions", actions);
    }

    @Override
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
      if (arguments.containsKey("actions")) {
        DialogAction[] actions = (DialogAction[]) arguments.get("actions");
        // putParcelableArray accepts the DialogAction[] only because DialogAction is Parcelable;
        // Java array covariance lets it pass as Parcelable[].
        __result.putParcelableArray("actions", actions);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of the action to the multiple-action dialog; the navigation graph uses it to
      // pick the destination.
      return R.id.action_locationBasedTicketFragment_to_multipleActionDialog;
    }

    public String getTitle() {
      return (String) arguments.get("title");
    }

    public String getMessage() {
      return (String) arguments.get("message");
    }

    public DialogAction[] getActions() {
      return (DialogAction[]) arguments.get("actions");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      MultipleActionDialogAction that = (MultipleActionDialogAction) object;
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
      if (arguments.containsKey("actions") != that.arguments.containsKey("actions")) {
        return false;
      }
      if (getActions() != null ? !getActions().equals(that.getActions()) : that.getActions() != null) {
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
      // Title and message are required, so their hashes are never replaced by 0 for instances
      // built through the factory.
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
      result = 31 * result + Arrays.hashCode(getActions());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLocationBasedTicketFragmentToMultipleActionDialog(actionId=" + getActionId() + "){"
          + "title=" + getTitle()
          + ", message=" + getMessage()
          + ", actions=" + getActions()
          + "}";
    }
  }
}
