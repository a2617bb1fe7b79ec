/*
 * Reads the gtc argument, a GtcResponse, from a Bundle for the onboarding activity. Unlike the
 * fragment's arguments, the key must exist but its value may be null. fromBundle stores whatever
 * bundle.get returns, and getGtc is marked nullable to match. Instances come only from fromBundle,
 * and equality and hashing follow the single value.
 */
package ch.bls.vbe.features.onboarding.zalririx;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.bls.vbe.domain.model.vbe.GtcResponse;

import java.io.Serializable;
import java.util.HashMap;

public class ZalririxOnboardingActivityArgs implements androidx.navigation.NavArgs {
  private final HashMap values;

  private ZalririxOnboardingActivityArgs() {
    this.values = new HashMap();
  }

  @NonNull
  public static ZalririxOnboardingActivityArgs fromBundle(@NonNull Bundle bundle) {
    ZalririxOnboardingActivityArgs __result = new ZalririxOnboardingActivityArgs();
    // Sets the app's class loader before bundle.get unmarshals the GtcResponse.
    bundle.setClassLoader(ZalririxOnboardingActivityArgs.class.getClassLoader());
    if (bundle.containsKey("gtc")) {
      GtcResponse gtc;
      if (Parcelable.class.isAssignableFrom(GtcResponse.class) || Serializable.class.isAssignableFrom(GtcResponse.class)) {
        gtc = (GtcResponse) bundle.get("gtc");
      } else {
        throw new UnsupportedOperationException(GtcResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.values.put("gtc", gtc);
    } else {
      throw new IllegalArgumentException("Required argument \"gtc\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @Nullable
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
    ZalririxOnboardingActivityArgs that = (ZalririxOnboardingActivityArgs) object;
    // Key presence is compared separately because a null gtc and a missing key both make getGtc
    // return null.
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
    // A null gtc hashes to 31, and a GtcResponse hashing to 10 gives 41.
    result = 31 * result + (getGtc() != null ? getGtc().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ZalririxOnboardingActivityArgs{"
        + "gtc=" + getGtc()
        + "}";
  }
}
