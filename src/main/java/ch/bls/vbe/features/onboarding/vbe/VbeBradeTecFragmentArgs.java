/*
 * Reads the single required gtc argument from a navigation Bundle into a typed holder. A missing
 * key or a null value is rejected with IllegalArgumentException, and the holder gives value-based
 * equals, hashCode and toString.
 */
package ch.bls.vbe.features.onboarding.vbe;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import ch.bls.vbe.domain.model.vbe.GtcResponse;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Typed arguments for VbeBradeTecFragment; gtc is required and never null once built.
 */
public class VbeBradeTecFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; fromBundle is its only writer, since the constructor is
   * private.
   */
  private final HashMap arguments = new HashMap();

  private VbeBradeTecFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static VbeBradeTecFragmentArgs fromBundle(Bundle bundle) {
    VbeBradeTecFragmentArgs __result = new VbeBradeTecFragmentArgs();
    // Setting this class's loader lets the bundle unmarshal GtcResponse when the value is read.
    bundle.setClassLoader(VbeBradeTecFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("gtc")) {
      GtcResponse gtc;
      // This type check has the same result on every call; it throws only if GtcResponse is
      // neither Parcelable nor Serializable.
      if (Parcelable.class.isAssignableFrom(GtcResponse.class) || Serializable.class.isAssignableFrom(GtcResponse.class)) {
        gtc = (GtcResponse) bundle.get("gtc");
      } else {
        throw new UnsupportedOperationException(GtcResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (gtc == null) {
        throw new IllegalArgumentException("Argument \"gtc\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("gtc", gtc);
    } else {
      throw new IllegalArgumentException("Required argument \"gtc\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public GtcResponse getGtc() {
    return (GtcResponse) arguments.get("gtc");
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
    VbeBradeTecFragmentArgs that = (VbeBradeTecFragmentArgs) object;
    // Key presence is compared first, then the values, with two null values counting as equal.
    if (arguments.containsKey("gtc") != that.arguments.containsKey("gtc")) {
      return false;
    }
    if (getGtc() != null ? !getGtc().equals(that.getGtc()) : that.getGtc() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With gtc hashing to h the result is 31 + h; a null gtc would give 31.
    result = 31 * result + (getGtc() != null ? getGtc().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VbeBradeTecFragmentArgs{"
        + "gtc=" + getGtc()
        + "}";
  }
}
