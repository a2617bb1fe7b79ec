/*
 * Reads the station search screen's arguments from a Bundle into a private map and exposes them
 * through typed getters. fromBundle is the only way to get an instance, since the constructor is
 * private, and it either fills every key or throws. isStartedForResult is optional and falls back
 * to false. scheduleParams and the three flags are required, and scheduleParams may not be null.
 * equals, hashCode and toString read the same five values, with no action ID involved.
 */
package app.location;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import ch.bls.vbe.features.station.search.ScheduleParams;

import java.io.Serializable;
import java.util.HashMap;

public class StationSearchFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value. After fromBundle returns, it holds all five keys, so the
   * boolean getters never unbox null.
   */
  private final HashMap values = new HashMap();

  private StationSearchFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static StationSearchFragmentArgs fromBundle(Bundle bundle) {
    StationSearchFragmentArgs __result = new StationSearchFragmentArgs();
    // The class loader is set before any value is read, so a parceled ScheduleParams can be
    // rebuilt with this app's classes.
    bundle.setClassLoader(StationSearchFragmentArgs.class.getClassLoader());
    // A missing key means false. Bundle.getBoolean also yields false when the key holds a value
    // that is not a boolean.
    if (bundle.containsKey("isStartedForResult")) {
      boolean isStartedForResult = bundle.getBoolean("isStartedForResult");
      __result.values.put("isStartedForResult", isStartedForResult);
    } else {
      __result.values.put("isStartedForResult", false);
    }
    if (bundle.containsKey("scheduleParams")) {
      // The check uses the declared class: if ScheduleParams implements neither Parcelable nor
      // Serializable, even a present value is refused.
      if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || Serializable.class.isAssignableFrom(ScheduleParams.class)) {
        // bundle.get returns whatever object is stored under the key. A value of another type
        // fails this cast with ClassCastException.
        ScheduleParams scheduleParams = (ScheduleParams) bundle.get("scheduleParams");
        // A key that is present but holds null is an error, unlike a missing optional key.
        if (scheduleParams == null) {
          throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
        }
        __result.values.put("scheduleParams", scheduleParams);
      } else {
        throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Checks run in order, so a Bundle missing several keys reports only the first one, with
      // scheduleParams checked before the flags.
      throw new IllegalArgumentException("Required argument \"scheduleParams\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isMfkSearch")) {
      boolean isMfkSearch = bundle.getBoolean("isMfkSearch");
      __result.values.put("isMfkSearch", isMfkSearch);
    } else {
      throw new IllegalArgumentException("Required argument \"isMfkSearch\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isLanriMexSearch")) {
      boolean isLanriMexSearch = bundle.getBoolean("isLanriMexSearch");
      __result.values.put("isLanriMexSearch", isLanriMexSearch);
    } else {
      throw new IllegalArgumentException("Required argument \"isLanriMexSearch\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isSubscriptionSearch")) {
      boolean isSubscriptionSearch = bundle.getBoolean("isSubscriptionSearch");
      __result.values.put("isSubscriptionSearch", isSubscriptionSearch);
    } else {
      throw new IllegalArgumentException("Required argument \"isSubscriptionSearch\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean isStartedForResult() {
    // Returns false when fromBundle did not find the key.
    return (boolean) values.get("isStartedForResult");
  }

  @SuppressWarnings("unchecked")
  public ScheduleParams getScheduleParams() {
    return (ScheduleParams) values.get("scheduleParams");
  }

  @SuppressWarnings("unchecked")
  public boolean isMfkSearch() {
    return (boolean) values.get("isMfkSearch");
  }

  @SuppressWarnings("unchecked")
  public boolean isLanriMexSearch() {
    return (boolean) values.get("isLanriMexSearch");
  }

  @SuppressWarnings("unchecked")
  public boolean isSubscriptionSearch() {
    return (boolean) values.get("isSubscriptionSearch");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // The class must match exactly; then each of the five values is compared in the order
    // fromBundle reads them.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    StationSearchFragmentArgs that = (StationSearchFragmentArgs) object;
    if (values.containsKey("isStartedForResult") != that.values.containsKey("isStartedForResult")) {
      return false;
    }
    if (isStartedForResult() != that.isStartedForResult()) {
      return false;
    }
    if (values.containsKey("scheduleParams") != that.values.containsKey("scheduleParams")) {
      return false;
    }
    if (getScheduleParams() != null ? !getScheduleParams().equals(that.getScheduleParams()) : that.getScheduleParams() != null) {
      return false;
    }
    if (values.containsKey("isMfkSearch") != that.values.containsKey("isMfkSearch")) {
      return false;
    }
    if (isMfkSearch() != that.isMfkSearch()) {
      return false;
    }
    if (values.containsKey("isLanriMexSearch") != that.values.containsKey("isLanriMexSearch")) {
      return false;
    }
    if (isLanriMexSearch() != that.isLanriMexSearch()) {
      return false;
    }
    if (values.containsKey("isSubscriptionSearch") != that.values.containsKey("isSubscriptionSearch")) {
      return false;
    }
    if (isSubscriptionSearch() != that.isSubscriptionSearch()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds in the five values as 31 * result + part, starting at 1. With isStartedForResult true,
    // a params hash h and all flags false, the steps give 32, then 992 + h, and finally (992 + h)
    // * 29791, wrapping on int overflow.
    result = 31 * result + (isStartedForResult() ? 1 : 0);
    result = 31 * result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
    result = 31 * result + (isMfkSearch() ? 1 : 0);
    result = 31 * result + (isLanriMexSearch() ? 1 : 0);
    result = 31 * result + (isSubscriptionSearch() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // For logs only: prints all five values in the same order as hashCode.
    return "StationSearchFragmentArgs{"
        + "isStartedForResult=" + isStartedForResult()
        + ", scheduleParams=" + getScheduleParams()
        + ", isMfkSearch=" + isMfkSearch()
        + ", isLanriMexSearch=" + isLanriMexSearch()
        + ", isSubscriptionSearch=" + isSubscriptionSearch()
        + "}";
  }
}
