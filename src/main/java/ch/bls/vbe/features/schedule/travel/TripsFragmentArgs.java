/*
 * Reads the required scheduleParams argument from a navigation Bundle into a typed holder for the
 * trips screen. A missing key or a null value throws IllegalArgumentException, and equals,
 * hashCode and toString compare or show that one value.
 */
package ch.bls.vbe.features.schedule.travel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import ch.bls.vbe.features.station.search.ScheduleParams;

import java.io.Serializable;
import java.util.HashMap;

public class TripsFragmentArgs implements NavArgs {
  /**
   * Raw name-to-value map, filled only by fromBundle because the constructor is private.
   */
  private final HashMap arguments = new HashMap();

  private TripsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static TripsFragmentArgs fromBundle(Bundle bundle) {
    TripsFragmentArgs __result = new TripsFragmentArgs();
    // The app's class loader is needed for the bundle to rebuild ScheduleParams.
    bundle.setClassLoader(TripsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("scheduleParams")) {
      ScheduleParams scheduleParams;
      // A class-level check that gives the same outcome on every call; ScheduleParams must be
      // Parcelable or Serializable for the read to proceed.
      if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || Serializable.class.isAssignableFrom(ScheduleParams.class)) {
        scheduleParams = (ScheduleParams) bundle.get("scheduleParams");
      } else {
        throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (scheduleParams == null) {
        throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("scheduleParams", scheduleParams);
    } else {
      throw new IllegalArgumentException("Required argument \"scheduleParams\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public ScheduleParams getScheduleParams() {
    return (ScheduleParams) arguments.get("scheduleParams");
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
    TripsFragmentArgs that = (TripsFragmentArgs) object;
    // Presence of the key is compared before the values, and null equals only null.
    if (arguments.containsKey("scheduleParams") != that.arguments.containsKey("scheduleParams")) {
      return false;
    }
    if (getScheduleParams() != null ? !getScheduleParams().equals(that.getScheduleParams()) : that.getScheduleParams() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A scheduleParams hashing to h yields 31 + h.
    result = 31 * result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TripsFragmentArgs{"
        + "scheduleParams=" + getScheduleParams()
        + "}";
  }
}
