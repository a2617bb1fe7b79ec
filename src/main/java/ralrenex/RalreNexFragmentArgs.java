/*
 * Holds three navigation arguments (a Journey, a classAndFare string and a
 * MultiJourneyReservation) that fromBundle reads out of a Bundle into a private map. The
 * constructor is private, so fromBundle is the only way to get an instance. It either stores all
 * three keys or throws. The getters, equals, hashCode and toString then all read that same map.
 */
package ralrenex;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;
import ch.bls.vbe.domain.model.vbe.shop.Journey;
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation;

import java.io.Serializable;
import java.util.HashMap;

public class RalreNexFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; the map is a raw type, so each getter casts on the way out.
   */
  private final HashMap values = new HashMap();

  private RalreNexFragmentArgs() {
  }

  /**
   * Checks journey, classAndFare and mfkReservation in that order, so the first absent or null one
   * is the one reported; a missing key and a null value both raise IllegalArgumentException.
   */
  public static RalreNexFragmentArgs fromBundle(Bundle bundle) {
    RalreNexFragmentArgs _result = new RalreNexFragmentArgs();
    // Set before any read so that Parcelable or Serializable values of app classes can be rebuilt
    // from the bundle.
    bundle.setClassLoader(RalreNexFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("journey")) {
      // Tests the declared Journey class, not the stored value, so it gives the same answer on
      // every call.
      if (!Parcelable.class.isAssignableFrom(Journey.class) &&
          !Serializable.class.isAssignableFrom(Journey.class)) {
        throw new UnsupportedOperationException(Journey.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Journey value = (Journey)bundle.get("journey");
      if (value == null) {
        throw new IllegalArgumentException("Argument \"journey\" is marked as non-null but was passed a null value.");
      }
      _result.values.put("journey", value);
    }
    else {
      throw new IllegalArgumentException("Required argument \"journey\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("classAndFare")) {
      // getString returns null both for a stored null and for a value of another type, and the
      // check below rejects either case.
      String classAndFare = bundle.getString("classAndFare");
      if (classAndFare == null) {
        throw new IllegalArgumentException("Argument \"classAndFare\" is marked as non-null but was passed a null value.");
      }
      _result.values.put("classAndFare", classAndFare);
    }
    else {
      throw new IllegalArgumentException(
          "Required argument \"classAndFare\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("mfkReservation")) {
      if (!Parcelable.class.isAssignableFrom(MultiJourneyReservation.class) &&
          !Serializable.class.isAssignableFrom(MultiJourneyReservation.class)) {
        throw new UnsupportedOperationException(MultiJourneyReservation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      MultiJourneyReservation mfkReservation = (MultiJourneyReservation)bundle.get("mfkReservation");
      if (mfkReservation == null) {
        throw new IllegalArgumentException("Argument \"mfkReservation\" is marked as non-null but was passed a null value.");
      }
      _result.values.put("mfkReservation", mfkReservation);
    }
    else {
      throw new IllegalArgumentException(
          "Required argument \"mfkReservation\" is missing and does not have an android:defaultValue");
    }
    return _result;
  }

  @SuppressWarnings("unchecked")
  public String getClassAndFare() {
    return (String) values.get("classAndFare");
  }

  @SuppressWarnings("unchecked")
  public Journey getJourney() {
    return (Journey) values.get("journey");
  }

  @SuppressWarnings("unchecked")
  public MultiJourneyReservation getMfkReservation() {
    return (MultiJourneyReservation) values.get("mfkReservation");
  }

  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    RalreNexFragmentArgs that = (RalreNexFragmentArgs)object;
    // For each of the three arguments in turn, key presence is compared first and then the values
    // with a null-aware equals.
    if (values.containsKey("journey") != that.values.containsKey("journey")) {
      return false;
    }
    if (getJourney() != null ? !getJourney().equals(that.getJourney()) : that.getJourney() != null) {
      return false;
    }
    if (values.containsKey("classAndFare") != that.values.containsKey("classAndFare")) {
      return false;
    }
    if (getClassAndFare() != null ? !getClassAndFare().equals(that.getClassAndFare()) : that.getClassAndFare() != null) {
      return false;
    }
    if (values.containsKey("mfkReservation") != that.values.containsKey("mfkReservation")) {
      return false;
    }
    if (getMfkReservation() != null ? !getMfkReservation().equals(that.getMfkReservation()) : that.getMfkReservation() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = 1;
    // Folds the three values with multiplier 31 from a seed of 1, with nulls counting as 0: hashes
    // a, b and c give ((31 + a) * 31 + b) * 31 + c, and int overflow wraps.
    _result = 31 * _result + (getJourney() != null ? getJourney().hashCode() : 0);
    _result = 31 * _result + (getClassAndFare() != null ? getClassAndFare().hashCode() : 0);
    _result = 31 * _result + (getMfkReservation() != null ? getMfkReservation().hashCode() : 0);
    return _result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    // The printed prefix is MfkRalreNexFragmentArgs, so log output shows that name.
    return "MfkRalreNexFragmentArgs{"
        + "journey=" + getJourney()
        + ", classAndFare=" + getClassAndFare()
        + ", mfkReservation=" + getMfkReservation()
        + "}";
  }
}
