/*
 * Builds a typed holder for navigation arguments from a Bundle. fromBundle reads the required
 * "dalriRen" entry into a private map and throws if it is absent. getDalriRen, equals, hashCode
 * and toString all read that one map entry back.
 */
package app.valrebex.details;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the single required dalriRen argument read from a navigation bundle.
 */
public class DalriRenDetailsFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; only "dalriRen" is ever stored.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Private, so instances come only from fromBundle.
   */
  private DalriRenDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static DalriRenDetailsFragmentArgs fromBundle(Bundle bundle) {
    DalriRenDetailsFragmentArgs __result = new DalriRenDetailsFragmentArgs();
    // Uses this class's loader so the bundle can rebuild the TravellerProfile object it holds.
    bundle.setClassLoader(DalriRenDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("dalriRen")) {
      // The check is on the declared type, so it gives the same result on every call. A key that
      // is present but maps to null is stored as null.
      if (Parcelable.class.isAssignableFrom(TravellerProfile.class) || Serializable.class.isAssignableFrom(TravellerProfile.class)) {
        TravellerProfile dalriRen = (TravellerProfile) bundle.get("dalriRen");
        __result.arguments.put("dalriRen", dalriRen);
      } else {
        throw new UnsupportedOperationException(TravellerProfile.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key has no default and fails at once.
      throw new IllegalArgumentException("Required argument \"dalriRen\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public TravellerProfile getDalriRen() {
    return (TravellerProfile) arguments.get("dalriRen");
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
    DalriRenDetailsFragmentArgs that = (DalriRenDetailsFragmentArgs) object;
    if (arguments.containsKey("dalriRen") != that.arguments.containsKey("dalriRen")) {
      return false;
    }
    // Null-safe comparison: two null profiles count as equal.
    if (getDalriRen() != null ? !getDalriRen().equals(that.getDalriRen()) : that.getDalriRen() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For example, a null profile gives 31 * 1 + 0 = 31.
    result = 31 * result + (getDalriRen() != null ? getDalriRen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DalriRenDetailsFragmentArgs{"
        + "dalriRen=" + getDalriRen()
        + "}";
  }
}
