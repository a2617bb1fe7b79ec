/*
 * Holds the navigation arguments for the trip details bottom sheet. fromBundle reads them from a
 * Bundle into a private map, and typed getters expose them. trip, searchDate and via are required
 * keys, while navigatedFromSchedule falls back to false when absent. equals, hashCode and toString
 * work over all four values, so two instances read from equal bundles compare equal.
 */
package app.tripdetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import ch.bls.vbe.domain.model.hafas.tripV2.Trip;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class TripDetailsBottomSheetFragmentArgs implements NavArgs {
  /**
   * Filled only by fromBundle, and every key is present once it returns, which is why
   * getNavigatedFromSchedule can unbox without a null check.
   */
  private final HashMap arguments = new HashMap();

  private TripDetailsBottomSheetFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static TripDetailsBottomSheetFragmentArgs fromBundle(Bundle bundle) {
    TripDetailsBottomSheetFragmentArgs __result = new TripDetailsBottomSheetFragmentArgs();
    // Sets the class loader so app classes such as Trip can be restored from the bundle.
    bundle.setClassLoader(TripDetailsBottomSheetFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("trip")) {
      // Trip must be Parcelable or Serializable to travel in a Bundle; a null value under a
      // present key is still rejected.
      if (Parcelable.class.isAssignableFrom(Trip.class) || Serializable.class.isAssignableFrom(Trip.class)) {
        Trip trip = (Trip) bundle.get("trip");
        if (trip == null) {
          throw new IllegalArgumentException("Argument \"trip\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("trip", trip);
      } else {
        throw new UnsupportedOperationException(Trip.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"trip\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("searchDate")) {
      // java.util.Date is Serializable, so this branch is always taken and only a missing or null
      // value fails.
      if (Parcelable.class.isAssignableFrom(Date.class) || Serializable.class.isAssignableFrom(Date.class)) {
        Date searchDate = (Date) bundle.get("searchDate");
        if (searchDate == null) {
          throw new IllegalArgumentException("Argument \"searchDate\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("searchDate", searchDate);
      } else {
        throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"searchDate\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("via")) {
      String via;
      // Unlike trip and searchDate, via is not null-checked: a key holding null yields a null via.
      via = bundle.getString("via");
      __result.arguments.put("via", via);
    } else {
      throw new IllegalArgumentException("Required argument \"via\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("navigatedFromSchedule")) {
      boolean navigatedFromSchedule;
      navigatedFromSchedule = bundle.getBoolean("navigatedFromSchedule");
      __result.arguments.put("navigatedFromSchedule", navigatedFromSchedule);
    } else {
      // An absent flag defaults to false, e.g. a bundle with only trip, searchDate and via gives
      // getNavigatedFromSchedule() == false.
      __result.arguments.put("navigatedFromSchedule", false);
    }
    return __result;
  }

  public boolean getNavigatedFromSchedule() {
    return (boolean) arguments.get("navigatedFromSchedule");
  }

  public Date getSearchDate() {
    return (Date) arguments.get("searchDate");
  }

  public Trip getTrip() {
    return (Trip) arguments.get("trip");
  }

  public String getVia() {
    return (String) arguments.get("via");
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
    TripDetailsBottomSheetFragmentArgs that = (TripDetailsBottomSheetFragmentArgs) object;
    // Each argument is compared first by key presence and then by value, with two nulls counting
    // as equal.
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
    if (arguments.containsKey("navigatedFromSchedule") != that.arguments.containsKey("navigatedFromSchedule")) {
      return false;
    }
    if (getNavigatedFromSchedule() != that.getNavigatedFromSchedule()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the four values with multiplier 31; with every reference null and the flag false, the
    // steps give 31, 961, 29791, then 923521.
    int result = 1;
    result = 31 * result + (getTrip() != null ? getTrip().hashCode() : 0);
    result = 31 * result + (getSearchDate() != null ? getSearchDate().hashCode() : 0);
    result = 31 * result + (getVia() != null ? getVia().hashCode() : 0);
    result = 31 * result + (getNavigatedFromSchedule() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TripDetailsBottomSheetFragmentArgs{"
        + "trip=" + getTrip()
        + ", searchDate=" + getSearchDate()
        + ", via=" + getVia()
        + ", navigatedFromSchedule=" + getNavigatedFromSchedule()
        + "}";
  }
}
