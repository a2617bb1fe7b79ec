/*
 * Builds the navigation directions that leave the subscription renewal screen: one action without
 * arguments and two argument holders, one for payment confirmation and one for the info dialog.
 * Each holder keeps its arguments in a raw map keyed by argument name and rejects null required
 * values in its constructor. It turns the map into a Bundle when navigation calls getArguments.
 * equals and hashCode cover the arguments and the fixed action id, so two holders built from equal
 * values compare equal.
 */
package app.renewal;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation;

import java.io.Serializable;
import java.util.HashMap;

public class SubscriptionRenewalNavigation {

    /**
     * No arguments travel with this action, so the target dialog receives an empty argument
     * bundle.
     */
    public static NavDirections actionToAcceptAgbDialog() {
        return new ActionOnlyNavDirections(R.id.action_subscriptionRenewalFragment_to_acceptAgbDialogFragment);
    }

    /**
     * A null reservationToPay makes the constructor throw IllegalArgumentException; additionalGtc
     * may be null.
     */
    public static PaymentConfirmationArgs paymentConfirmationAction(AbstractReservation reservationToPay, String additionalGtc) {
        return new PaymentConfirmationArgs(reservationToPay, additionalGtc);
    }

    public static InfoDialogArgs infoDialogAction(String title, String message) {
        return new InfoDialogArgs(title, message);
    }

    public static class InfoDialogArgs implements NavDirections {

        /**
         * Raw map keyed by argument name; the getters cast each value back to its declared type.
         */
        private final HashMap arguments = new HashMap();

        private InfoDialogArgs(String title, String message) {
            // title is stored before message is checked, but a null message still throws, so no
            // half-filled holder is ever returned.
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            arguments.put("title", title);
            if (message == null) {
                throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
            }
            arguments.put("message", message);
        }

        public String getMessage() {
            return (String) arguments.get("message");
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Only keys present in the map reach the bundle; the constructor rejects nulls, so
            // here both keys are always present.
            if (arguments.containsKey("title")) {
                String title = (String) arguments.get("title");
                bundle.putString("title", title);
            }
            if (arguments.containsKey("message")) {
                String message = (String) arguments.get("message");
                bundle.putString("message", message);
            }
            return bundle;
        }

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
            InfoDialogArgs that = (InfoDialogArgs) object;
            // Key presence is compared before the values, so a missing key and a stored null are
            // told apart; the values are compared with equals, and null matches only null.
            if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
                return false;
            }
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
            // Mixes title, message and action id with the multiplier 31. For example, title "a"
            // (hash 97) and message "b" (hash 98) give 31*1+97=128, then 31*128+98=4066, then
            // 31*4066 plus the action id.
            int result = 1;
            result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
            result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSubscriptionRenewalFragmentToInfoDialog(actionId=" + getActionId() + "){"
                    + "title=" + getTitle()
                    + ", message=" + getMessage()
                    + "}";
        }

        @Override
        public int getActionId() {
            // The id is fixed, so the action-id check in equals always passes between two
            // InfoDialogArgs.
            return R.id.action_subscriptionRenewalFragment_to_infoDialog;
        }
    }

    public static class PaymentConfirmationArgs implements NavDirections {

        private final HashMap arguments = new HashMap();

        private PaymentConfirmationArgs(AbstractReservation reservationToPay, String additionalGtc) {
            if (reservationToPay == null) {
                throw new IllegalArgumentException("Argument \"reservationToPay\" is marked as non-null but was passed a null value.");
            }
            arguments.put("reservationToPay", reservationToPay);
            // Stored even when null, so the key is always present and getArguments always writes
            // it, possibly as a null string.
            arguments.put("additionalGtc", additionalGtc);
        }

        public String getAdditionalGtc() {
            return (String) arguments.get("additionalGtc");
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (arguments.containsKey("reservationToPay")) {
                AbstractReservation reservationToPay = (AbstractReservation) arguments.get("reservationToPay");
                // The branch depends on the declared class, not on the instance. If
                // AbstractReservation is Parcelable, or the value is null, it is stored as a
                // parcelable; otherwise Serializable is tried.
                if (Parcelable.class.isAssignableFrom(AbstractReservation.class) || reservationToPay == null) {
                    bundle.putParcelable("reservationToPay", (Parcelable) Parcelable.class.cast(reservationToPay));
                } else if (Serializable.class.isAssignableFrom(AbstractReservation.class)) {
                    bundle.putSerializable("reservationToPay", (Serializable) Serializable.class.cast(reservationToPay));
                } else {
                    // Reached only when AbstractReservation is neither type, and then on every
                    // getArguments call, because the constructor does not check this.
                    throw new UnsupportedOperationException(AbstractReservation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("additionalGtc")) {
                String additionalGtc = (String) arguments.get("additionalGtc");
                bundle.putString("additionalGtc", additionalGtc);
            }
            return bundle;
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
            PaymentConfirmationArgs that = (PaymentConfirmationArgs) object;
            // Compares key presence and then values, as InfoDialogArgs does, using the
            // reservation's own equals.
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
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Combined the same way as InfoDialogArgs; a null reservation or a null additionalGtc
            // contributes 0 at its step.
            result = 31 * result + (getReservationToPay() != null ? getReservationToPay().hashCode() : 0);
            result = 31 * result + (getAdditionalGtc() != null ? getAdditionalGtc().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSubscriptionRenewalFragmentToCheckoutPaymentConfirmationFragment(actionId=" + getActionId() + "){"
                    + "reservationToPay=" + getReservationToPay()
                    + ", additionalGtc=" + getAdditionalGtc()
                    + "}";
        }

        @Override
        public int getActionId() {
            return R.id.action_subscriptionRenewalFragment_to_checkoutPaymentConfirmationFragment;
        }
    }
}
