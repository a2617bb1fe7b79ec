/*
 * Reads the ticket detail's reservation out of a navigation Bundle and exposes it through
 * getReservation. fromBundle validates and stores the value, and equals, hashCode and toString all
 * derive from that single stored reservation.
 */
package ch.bls.vbe.features.ticket;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import androidx.navigation.NavArgs;

import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The ticket detail's navigation argument: the reservation that TicketsDirections.toTicket puts
 * under "reservation". Only fromBundle creates instances, so the key is always present and
 * non-null.
 */
public class TicketFragmentArgs implements NavArgs {
    /**
     * Raw map holding the one key "reservation"; getReservation casts its value back.
     */
    private final HashMap arguments = new HashMap();

    private TicketFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static TicketFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TicketFragmentArgs __result = new TicketFragmentArgs();
        // Lets the Bundle load app classes when it unpacks the reservation.
        bundle.setClassLoader(TicketFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("reservation")) {
            // Checked at run time: if AbstractReservation were neither Parcelable nor
            // Serializable, reading fails with UnsupportedOperationException before the value is
            // read.
            if (!Parcelable.class.isAssignableFrom(AbstractReservation.class) && !Serializable.class.isAssignableFrom(AbstractReservation.class)) {
                throw new UnsupportedOperationException(AbstractReservation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            AbstractReservation reservation;
            // A value of another type makes this cast throw ClassCastException.
            reservation = (AbstractReservation) bundle.get("reservation");
            // A key present with a null value is rejected like a missing one, with its own
            // message.
            if (reservation == null) {
                throw new IllegalArgumentException("Argument \"reservation\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("reservation", reservation);
        } else {
            throw new IllegalArgumentException("Required argument \"reservation\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public AbstractReservation getReservation() {
        return (AbstractReservation) arguments.get("reservation");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        TicketFragmentArgs that = (TicketFragmentArgs) object;
        // Instances come only from fromBundle and both hold the key, so the result rests on the
        // reservation's equals.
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
        // Starts from 1 like Arrays.hashCode: a reservation hashing to 5 gives 31 + 5 = 36; null
        // would give 31.
        result = 31 * result + (getReservation() != null ? getReservation().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TicketFragmentArgs{"
                + "reservation=" + getReservation()
                + "}";
    }
}
