/*
 * Reads the two required dialog arguments, departArriveSelector and selectedDate, from a
 * navigation Bundle into a typed holder. fromBundle checks them in that order, so a bundle missing
 * both reports departArriveSelector. A missing key or a null value throws
 * IllegalArgumentException, and no holder is returned. equals, hashCode and toString then work on
 * the two stored values.
 */
package ch.bls.vbe.features.schedule.travel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class CalendarDialogFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; written only by fromBundle, as the constructor is
   * private.
   */
  private final HashMap arguments = new HashMap();

  private CalendarDialogFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static CalendarDialogFragmentArgs fromBundle(Bundle bundle) {
    CalendarDialogFragmentArgs __result = new CalendarDialogFragmentArgs();
    // Gives the bundle this class's loader so that app-defined types such as DepartArriveSelector
    // can be unmarshalled.
    bundle.setClassLoader(CalendarDialogFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("departArriveSelector")) {
      DepartArriveSelector departArriveSelector;
      // The check depends only on the class, so it passes or fails the same way on every call;
      // DepartArriveSelector must be Parcelable or Serializable, and an enum counts as
      // Serializable.
      if (Parcelable.class.isAssignableFrom(DepartArriveSelector.class) || Serializable.class.isAssignableFrom(DepartArriveSelector.class)) {
        departArriveSelector = (DepartArriveSelector) bundle.get("departArriveSelector");
      } else {
        throw new UnsupportedOperationException(DepartArriveSelector.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (departArriveSelector == null) {
        throw new IllegalArgumentException("Argument \"departArriveSelector\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("departArriveSelector", departArriveSelector);
    } else {
      throw new IllegalArgumentException("Required argument \"departArriveSelector\" is missing and does not have an android:defaultValue");
    }
    // Reached only after departArriveSelector has been stored; the Date check always passes
    // because Date is Serializable.
    if (bundle.containsKey("selectedDate")) {
      Date selectedDate;
      if (Parcelable.class.isAssignableFrom(Date.class) || Serializable.class.isAssignableFrom(Date.class)) {
        selectedDate = (Date) bundle.get("selectedDate");
      } else {
        throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (selectedDate == null) {
        throw new IllegalArgumentException("Argument \"selectedDate\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedDate", selectedDate);
    } else {
      throw new IllegalArgumentException("Required argument \"selectedDate\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public DepartArriveSelector getDepartArriveSelector() {
    return (DepartArriveSelector) arguments.get("departArriveSelector");
  }

  public Date getSelectedDate() {
    return (Date) arguments.get("selectedDate");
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
    CalendarDialogFragmentArgs that = (CalendarDialogFragmentArgs) object;
    // Each argument is compared first by key presence and then by value, with null matching only
    // null.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines both hashes in order: with hashes a and b the result is (31 + a) * 31 + b, so a = 1
    // and b = 2 give 32 * 31 + 2 = 994.
    result = 31 * result + (getDepartArriveSelector() != null ? getDepartArriveSelector().hashCode() : 0);
    result = 31 * result + (getSelectedDate() != null ? getSelectedDate().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Produces CalendarDialogFragmentArgs{departArriveSelector=..., selectedDate=...}, using each
    // value's own toString.
    return "CalendarDialogFragmentArgs{"
        + "departArriveSelector=" + getDepartArriveSelector()
        + ", selectedDate=" + getSelectedDate()
        + "}";
  }
}
