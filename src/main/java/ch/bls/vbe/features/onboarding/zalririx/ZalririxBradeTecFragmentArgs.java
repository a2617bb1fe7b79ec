/*
 * Reads the single required gtc argument, a GtcResponse, from a Bundle and exposes it through
 * getGtc. fromBundle is the only factory, since the constructor is private. It throws
 * IllegalArgumentException when the key is missing or holds null, so getGtc does not return null
 * on an instance it built. equals and hashCode depend only on that one value.
 */
package ch.bls.vbe.features.onboarding.zalririx;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ch.bls.vbe.domain.model.vbe.GtcResponse;

import java.io.Serializable;
import java.util.HashMap;

public class ZalririxBradeTecFragmentArgs implements androidx.navigation.NavArgs {
  private final HashMap values;

  private ZalririxBradeTecFragmentArgs() {
    this.values = new HashMap();
  }

  @NonNull
  public static ZalririxBradeTecFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ZalririxBradeTecFragmentArgs __result = new ZalririxBradeTecFragmentArgs();
    // Uses the app's class loader so that bundle.get can unmarshal the bundled GtcResponse.
    bundle.setClassLoader(ZalririxBradeTecFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("gtc")) {
      GtcResponse gtc;
      // The check tests class literals, so it always takes the same branch for GtcResponse.
      if (Parcelable.class.isAssignableFrom(GtcResponse.class) || Serializable.class.isAssignableFrom(GtcResponse.class)) {
        gtc = (GtcResponse) bundle.get("gtc");
      } else {
        throw new UnsupportedOperationException(GtcResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (gtc == null) {
        throw new IllegalArgumentException("Argument \"gtc\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("gtc", gtc);
    } else {
      throw new IllegalArgumentException("Required argument \"gtc\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public GtcResponse getGtc() {
    return (GtcResponse) values.get("gtc");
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
    ZalririxBradeTecFragmentArgs that = (ZalririxBradeTecFragmentArgs) object;
    if (values.containsKey("gtc") != that.values.containsKey("gtc")) {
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
    // The hash is 31 plus the gtc hash; for example, a GtcResponse hashing to 10 gives 41.
    result = 31 * result + (getGtc() != null ? getGtc().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ZalririxBradeTecFragmentArgs{"
        + "gtc=" + getGtc()
        + "}";
  }
}
