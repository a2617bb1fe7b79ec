/*
 * Builds the navigation requests that leave the Mfk selection screen: five static factories each
 * return a NavDirections whose getActionId names one navigation action from R.id. Three carry no
 * data and use ActionOnlyNavDirections. The info dialog and checkout payment confirmation actions
 * use nested classes that check their required arguments when built, keep them in a HashMap keyed
 * by argument name, and copy them into a fresh Bundle whenever getArguments is called. The nested
 * classes compare and hash by their arguments and action id, so two requests built from equal
 * values are equal.
 */
package solvizo.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation;

import java.io.Serializable;
import java.util.HashMap;

public class MfkSelectionFragmentDirections {
    public static NavDirections actionToAcceptAgbDialog() {
        return new ActionOnlyNavDirections(R.id.action_mfkSelectionFragment_to_acceptAgbDialogFragment);
    }

    public static NavDirections actionToLanriMexInformationBottomSheet() {
        return new ActionOnlyNavDirections(R.id.action_mfkSelectionFragment_to_lanriMexInformationBottomSheet);
    }

    public static NavDirections actionToMfkInformationBottomSheet() {
        return new ActionOnlyNavDirections(R.id.action_mfkSelectionFragment_to_mfkInformationBottomSheet);
    }

    /**
     * Both strings are required; a null title or message makes the constructor throw
     * IllegalArgumentException, with title checked first.
     */
    public static ActionToInfoDialog actionToInfoDialog(String title, String message) {
        return new ActionToInfoDialog(title, message);
    }

    /**
     * Only reservationToPay is required; additionalGtc may be null.
     */
    public static ActionToCheckoutPaymentConfirmation actionToCheckoutPaymentConfirmation(
            AbstractReservation reservationToPay, String additionalGtc) {
        return new ActionToCheckoutPaymentConfirmation(reservationToPay, additionalGtc);
    }

    public static class ActionToInfoDialog implements NavDirections {
        /**
         * Raw map from argument name to value; the keys written here are the keys getArguments
         * uses in the Bundle, so any reader of that Bundle has to ask for the same strings.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Private, so the factory method is the only way in; once it returns, both keys are
         * present with non-null values.
         */
        private ActionToInfoDialog(String title, String message) {
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("title", title);
            if (message == null) {
                throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("message", message);
        }

        public String getMessage() {
            return (String) arguments.get("message");
        }

        @Override
        public int getActionId() {
            return R.id.action_mfkSelectionFragment_to_infoDialog;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            // A new Bundle is built on every call, so changing the returned Bundle does not change
            // this object.
            Bundle _args = new Bundle();
            if (arguments.containsKey("title")) {
                String title = (String) arguments.get("title");
                _args.putString("title", title);
            }
            if (arguments.containsKey("message")) {
                String message = (String) arguments.get("message");
                _args.putString("message", message);
            }
            return _args;
        }

        @SuppressWarnings("unchecked")
        public String getTitle() {
            return (String) arguments.get("title");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToInfoDialog that = (ActionToInfoDialog) object;
            if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
                return false;
            }
            // Null-safe comparison: two null titles match, while a null and a non-null title do
            // not.
            if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
                return false;
            }
            if (arguments.containsKey("message") != that.arguments.containsKey("message")) {
                return false;
            }
            if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Mixes title, message and action id with the multiplier 31, the same values equals
            // compares; e.g. with both string hashes 0 the steps give 31, then 961, then 29791 +
            // actionId.
            int result = 1;
            result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
            result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionMfkSelectionFragmentToInfoDialog(actionId=" + getActionId() + "){" +
                    "title=" + getTitle() +
                    ", message=" + getMessage() +
                    "}";
        }
    }

    public static class ActionToCheckoutPaymentConfirmation implements NavDirections {
        /**
         * Same name-to-value layout as the info dialog's map, but here the additionalGtc key is
         * always present, even when its value is null.
         */
        private final HashMap arguments = new HashMap();

        private ActionToCheckoutPaymentConfirmation(AbstractReservation reservationToPay,
                                                    String additionalGtc) {
            if (reservationToPay == null) {
                throw new IllegalArgumentException("Argument \"reservationToPay\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("reservationToPay", reservationToPay);
            // Put unconditionally: a null additionalGtc still creates the key, so getArguments
            // writes a null string entry rather than leaving the key out.
            this.arguments.put("additionalGtc", additionalGtc);
        }

        public String getAdditionalGtc() {
            return (String) arguments.get("additionalGtc");
        }

        @Override
        public int getActionId() {
            return R.id.action_mfkSelectionFragment_to_checkoutPaymentConfirmationFragment;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle _args = new Bundle();
            if (arguments.containsKey("reservationToPay")) {
                AbstractReservation reservationToPay =
                        (AbstractReservation) arguments.get("reservationToPay");
                // The type test is on the declared class AbstractReservation, not on the object,
                // so every reservation takes the same branch; Parcelable wins when both interfaces
                // apply, and a null value is written as a null Parcelable.
                if (Parcelable.class.isAssignableFrom(AbstractReservation.class)
                        || reservationToPay == null) {
                    _args.putParcelable("reservationToPay",
                            (Parcelable) Parcelable.class.cast(reservationToPay));
                } else if (Serializable.class.isAssignableFrom(AbstractReservation.class)) {
                    _args.putSerializable("reservationToPay", (Serializable) Serializable.class
                            .cast(reservationToPay));
                } else {
                    // Reached only if AbstractReservation implements neither interface; the
                    // failure then surfaces when the Bundle is requested, not when the action is
                    // created.
                    throw new UnsupportedOperationException(AbstractReservation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("additionalGtc")) {
                String additionalGtc = (String) arguments.get("additionalGtc");
                _args.putString("additionalGtc", additionalGtc);
            }
            return _args;
        }

        @SuppressWarnings("unchecked")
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
            ActionToCheckoutPaymentConfirmation that = (ActionToCheckoutPaymentConfirmation) object;
            if (arguments.containsKey("reservationToPay") != that.arguments.containsKey("reservationToPay")) {
                return false;
            }
            // Relies on AbstractReservation.equals, so two directions match only as far as the
            // reservations' own equality says they do.
            if (getReservationToPay() != null ? !getReservationToPay().equals(that.getReservationToPay()) : that.getReservationToPay() != null) {
                return false;
            }
            if (arguments.containsKey("additionalGtc") != that.arguments.containsKey("additionalGtc")) {
                return false;
            }
            if (getAdditionalGtc() != null ? !getAdditionalGtc().equals(that.getAdditionalGtc()) : that.getAdditionalGtc() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Uses the reservation's own hashCode, keeping the hash in line with the equals check
            // above.
            result = 31 * result + (getReservationToPay() != null ? getReservationToPay().hashCode() : 0);
            result = 31 * result + (getAdditionalGtc() != null ? getAdditionalGtc().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionMfkSelectionFragmentToCheckoutPaymentConfirmationFragment(actionId=" + getActionId() + "){" +
                    "reservationToPay=" + getReservationToPay() +
                    ", additionalGtc=" + getAdditionalGtc() +
                    "}";
        }
    }
}
