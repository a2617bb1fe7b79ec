/*
 * Reads the two navigation arguments of the payment confirmation screen from a Bundle and holds
 * them. fromBundle is the only way to build an instance, because the constructor is private.
 * Values live in a map keyed by argument name, and equals, hashCode and toString are all derived
 * from the two getters.
 */
package app.checkoutpayment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation;

import java.io.Serializable;
import java.util.HashMap;

public class CheckoutPaymentConfirmationFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private CheckoutPaymentConfirmationFragmentArgs() {
    }

    public static CheckoutPaymentConfirmationFragmentArgs fromBundle(Bundle bundle) {
        CheckoutPaymentConfirmationFragmentArgs __result = new CheckoutPaymentConfirmationFragmentArgs();
        // The class loader must be set before get, or the Bundle cannot unmarshal reservation
        // objects whose classes belong to the app.
        bundle.setClassLoader(CheckoutPaymentConfirmationFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("reservationToPay")) {
            // This checks the declared type, not the stored value: if AbstractReservation
            // implements neither interface, every call that has the key throws, whatever was
            // stored.
            if (!Parcelable.class.isAssignableFrom(AbstractReservation.class) && !Serializable.class.isAssignableFrom(AbstractReservation.class)) {
                throw new UnsupportedOperationException(AbstractReservation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            AbstractReservation reservationToPay;
            reservationToPay = (AbstractReservation) bundle.get("reservationToPay");
            // A present key with a null value is rejected too, so getReservationToPay never
            // returns null on an instance built here.
            if (reservationToPay == null) {
                throw new IllegalArgumentException("Argument \"reservationToPay\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("reservationToPay", reservationToPay);
        } else {
            throw new IllegalArgumentException("Required argument \"reservationToPay\" is missing and does not have an android:defaultValue");
        }
        // additionalGtc must be present as a key, but unlike the reservation its value may be null
        // and is stored as is.
        if (bundle.containsKey("additionalGtc")) {
            String additionalGtc;
            additionalGtc = bundle.getString("additionalGtc");
            __result.arguments.put("additionalGtc", additionalGtc);
        } else {
            throw new IllegalArgumentException("Required argument \"additionalGtc\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public String getAdditionalGtc() {
        return (String) arguments.get("additionalGtc");
    }

    public AbstractReservation getReservationToPay() {
        return (AbstractReservation) arguments.get("reservationToPay");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CheckoutPaymentConfirmationFragmentArgs that = (CheckoutPaymentConfirmationFragmentArgs) object;
        // Presence is compared before value. fromBundle always stores both keys, so two built
        // instances are judged by their values alone.
        if (arguments.containsKey("reservationToPay") != that.arguments.containsKey("reservationToPay")) {
            return false;
        }
        if (getReservationToPay() != null ? !getReservationToPay().equals(that.getReservationToPay()) : that.getReservationToPay() != null) {
            return false;
        }
        if (arguments.containsKey("additionalGtc") != that.arguments.containsKey("additionalGtc")) {
            return false;
        }
        if (getAdditionalGtc() != null ? !getAdditionalGtc().equals(that.getAdditionalGtc()) : that.getAdditionalGtc() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Worked example: a reservation hash of 5 and a null additionalGtc give 31 times (31 + 5)
        // plus 0, that is 1116; equal arguments always hash alike.
        result = 31 * result + (getReservationToPay() != null ? getReservationToPay().hashCode() : 0);
        result = 31 * result + (getAdditionalGtc() != null ? getAdditionalGtc().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CheckoutPaymentConfirmationFragmentArgs{"
                + "reservationToPay=" + getReservationToPay()
                + ", additionalGtc=" + getAdditionalGtc()
                + "}";
    }
}
