/*
 * Builds the navigation action that leads from the trip details bottom sheet to the offer list
 * graph, carrying a trip, an optional product favorite and a search date. actionToOfferList is the
 * only way to create ActionTripDetailsToOfferList; the navigation component then reads getActionId
 * and getArguments to perform the move. Values wait in a map until getArguments packs them into a
 * new Bundle, choosing Parcelable or Serializable storage for each type.
 */
package app.tripdetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.hafas.tripV2.Trip;
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class TripDetailsBottomSheetFragmentDirections {
  public static ActionTripDetailsToOfferList actionToOfferList(Trip trip,
      ProductFavorite productFavorite, Date searchDate) {
    return new ActionTripDetailsToOfferList(trip, productFavorite, searchDate);
  }

  @SuppressWarnings("unused")
  public static class ActionTripDetailsToOfferList implements NavDirections {
    /**
     * The constructor stores all three keys, so the containsKey checks below always pass for
     * instances built here.
     */
    private final HashMap arguments = new HashMap();

    private ActionTripDetailsToOfferList(Trip trip,
        ProductFavorite productFavorite, Date searchDate) {
      // trip and productFavorite are stored as given, null included; only searchDate is checked,
      // before it is stored, so a null date aborts construction with IllegalArgumentException.
      this.arguments.put("trip", trip);
      this.arguments.put("productFavorite", productFavorite);
      if (searchDate == null) {
        throw new IllegalArgumentException("Argument \"searchDate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchDate", searchDate);
    }

    public ProductFavorite getProductFavorite() {
      return (ProductFavorite) arguments.get("productFavorite");
    }

    @Override
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changes made to a returned Bundle do not reach the
      // stored values.
      Bundle __outResult = new Bundle();
      if (arguments.containsKey("trip")) {
        Trip trip = (Trip) arguments.get("trip");
        // A null trip takes the Parcelable branch, which stores null under the key without needing
        // the type check; a non-null trip uses putParcelable only if Trip implements Parcelable,
        // otherwise putSerializable.
        if (Parcelable.class.isAssignableFrom(Trip.class) || trip == null) {
          __outResult.putParcelable("trip", (Parcelable) Parcelable.class.cast(trip));
        } else if (Serializable.class.isAssignableFrom(Trip.class)) {
          __outResult.putSerializable("trip", (Serializable) Serializable.class.cast(trip));
        } else {
          throw new UnsupportedOperationException(Trip.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productFavorite")) {
        ProductFavorite productFavorite = (ProductFavorite) arguments.get("productFavorite");
        // Same rule as for trip: a null favorite is stored as a null Parcelable entry.
        if (Parcelable.class.isAssignableFrom(ProductFavorite.class) || productFavorite == null) {
          __outResult.putParcelable("productFavorite", (Parcelable) Parcelable.class.cast(productFavorite));
        } else if (Serializable.class.isAssignableFrom(ProductFavorite.class)) {
          __outResult.putSerializable("productFavorite", (Serializable) Serializable.class.cast(productFavorite));
        } else {
          throw new UnsupportedOperationException(ProductFavorite.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("searchDate")) {
        Date searchDate = (Date) arguments.get("searchDate");
        // Date is Serializable but not Parcelable, so a stored date always goes through
        // putSerializable; the null case cannot occur because the constructor rejects null.
        if (Parcelable.class.isAssignableFrom(Date.class) || searchDate == null) {
          __outResult.putParcelable("searchDate", (Parcelable) Parcelable.class.cast(searchDate));
        } else if (Serializable.class.isAssignableFrom(Date.class)) {
          __outResult.putSerializable("searchDate", (Serializable) Serializable.class.cast(searchDate));
        } else {
          throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outResult;
    }

    @Override
    public int getActionId() {
      return R.id.action_tripDetailsBottomSheetFragment_to_offer_list_nav_graph;
    }

    public Date getSearchDate() {
      return (Date) arguments.get("searchDate");
    }

    public Trip getTrip() {
      return (Trip) arguments.get("trip");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionTripDetailsToOfferList that = (ActionTripDetailsToOfferList) object;
      if (arguments.containsKey("trip") != that.arguments.containsKey("trip")) {
        return false;
      }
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
      // The action id is part of the comparison, so equality covers both the destination and the
      // arguments.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds three arguments plus the action id with multiplier 31; with trip and productFavorite
      // null and a date hash d, the steps give 31, 961, 29791 + d, then 923521 + 31*d + actionId,
      // wrapping on int overflow.
      result = 31 * result + (getTrip() != null ? getTrip().hashCode() : 0);
      result = 31 * result + (getProductFavorite() != null ? getProductFavorite().hashCode() : 0);
      result = 31 * result + (getSearchDate() != null ? getSearchDate().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTripDetailsBottomSheetFragmentToOfferListNavGraph(actionId=" + getActionId() + "){"
          + "trip=" + getTrip()
          + ", productFavorite=" + getProductFavorite()
          + ", searchDate=" + getSearchDate()
          + "}";
    }
  }
}
