/*
 * Navigation arguments for the MFK detail screen, read from a Bundle. The constructor is private,
 * so fromBundle is the only way to create an instance. It requires a non-null "reservation" entry
 * and stores it in a map that getReservation reads back. equals, hashCode and toString all depend
 * on that single value.
 */
package ch.bls.vbe.features.mfk.detail;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation;

import java.io.Serializable;
import java.util.HashMap;

public class MfkDetailFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private MfkDetailFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static MfkDetailFragmentArgs fromBundle(Bundle bundle) {
        MfkDetailFragmentArgs __result = new MfkDetailFragmentArgs();
        // Sets the class loader so the reservation can be unmarshalled with the app's own classes.
        bundle.setClassLoader(MfkDetailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("reservation")) {
            // Checked at runtime on the class; if it is neither Parcelable nor Serializable,
            // UnsupportedOperationException is thrown.
            if (Parcelable.class.isAssignableFrom(MultiJourneyReservation.class) || Serializable.class.isAssignableFrom(MultiJourneyReservation.class)) {
                // A value of another type makes this cast throw ClassCastException.
                MultiJourneyReservation reservation = bundle.get("reservation") == null ? null : (MultiJourneyReservation) bundle.get("reservation");
                if (reservation == null) {
                    throw new IllegalArgumentException("Argument \"reservation\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("reservation", reservation);
            } else {
                throw new UnsupportedOperationException(MultiJourneyReservation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // There is no default, so an absent key is rejected with IllegalArgumentException.
            throw new IllegalArgumentException("Required argument \"reservation\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public MultiJourneyReservation getReservation() {
        // Because fromBundle rejects null, every instance it returns yields a non-null reservation
        // despite @Nullable.
        return (MultiJourneyReservation) arguments.get("reservation");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        MfkDetailFragmentArgs that = (MfkDetailFragmentArgs) object;
        // Key presence is compared before the values themselves.
        if (arguments.containsKey("reservation") != that.arguments.containsKey("reservation")) {
            return false;
        }
        if (getReservation() != null ? !getReservation().equals(that.getReservation()) : that.getReservation() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With a null reservation, the result is 31 * 1 + 0 = 31.
        result = 31 * result + (getReservation() != null ? getReservation().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MfkDetailFragmentArgs{"
                + "reservation=" + getReservation()
                + "}";
    }
}
