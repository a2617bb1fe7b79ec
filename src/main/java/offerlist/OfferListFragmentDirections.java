/*
 * Builds the navigation directions that lead away from the offer list. Two action classes carry
 * arguments in a HashMap and turn them into a Bundle when getArguments is called, and two
 * factories return directions with only an action id. The static factories are the entry points,
 * because the argument classes have private constructors. Those constructors refuse a null
 * reservation, title or message with IllegalArgumentException. The additional terms text may be
 * null and still travels as a present key.
 */
package offerlist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation actions out of the offer list. For each action, getActionId() gives the action id and b()
 * builds the argument bundle.
 */
public class OfferListFragmentDirections {

    /**
     * Carries a required reservation and an optional additional-terms string to the checkout
     * payment confirmation destination.
     */
    public static class ActionToCheckoutPaymentConfirmation implements NavDirections {
        /**
         * Both keys are put in by the constructor, so both are always present; additionalGtc may
         * map to null.
         */
        private final HashMap arguments;

        @Override
        public int getActionId() {
            return R.id.action_offerListFragment_to_checkoutPaymentConfirmationFragment;
        }

        /**
         * Compares the runtime class, then for each argument its presence in both maps, then its
         * value, with null matching null.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionToCheckoutPaymentConfirmation actionToCheckoutPaymentConfirmation = (ActionToCheckoutPaymentConfirmation) obj;
            if (this.arguments.containsKey("reservationToPay") != actionToCheckoutPaymentConfirmation.arguments.containsKey("reservationToPay")) {
                return false;
            }
            if (getReservationToPay() == null ? actionToCheckoutPaymentConfirmation.getReservationToPay() != null : !getReservationToPay().equals(actionToCheckoutPaymentConfirmation.getReservationToPay())) {
                return false;
            }
            if (this.arguments.containsKey("additionalGtc") != actionToCheckoutPaymentConfirmation.arguments.containsKey("additionalGtc")) {
                return false;
            }
            return getAdditionalGtc() == null ? actionToCheckoutPaymentConfirmation.getAdditionalGtc() == null : getAdditionalGtc().equals(actionToCheckoutPaymentConfirmation.getAdditionalGtc()) && getActionId() == actionToCheckoutPaymentConfirmation.getActionId();
        }

        public String getAdditionalGtc() {
            return (String) this.arguments.get("additionalGtc");
        }

        public AbstractReservation getReservationToPay() {
            return (AbstractReservation) this.arguments.get("reservationToPay");
        }

        public int hashCode() {
            // With a null reservation and null text the result is ((0+31)*31+0)*31 + action id =
            // 29791 + action id.
            return ((((getReservationToPay() != null ? getReservationToPay().hashCode() : 0) + 31) * 31) + (getAdditionalGtc() != null ? getAdditionalGtc().hashCode() : 0)) * 31 + getActionId();
        }

        public String toString() {
            return "ActionOfferListFragmentToCheckoutPaymentConfirmationFragment(actionId=" + getActionId() + "){reservationToPay=" + getReservationToPay() + ", additionalGtc=" + getAdditionalGtc() + "}";
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Only keys in the map are written; the constructor always stores both.
            if (this.arguments.containsKey("reservationToPay")) {
                AbstractReservation abstractReservation = (AbstractReservation) this.arguments.get("reservationToPay");
                // If AbstractReservation is Parcelable, or the value is null, the value is stored
                // as a Parcelable. Otherwise the class must be Serializable, or
                // UnsupportedOperationException is thrown.
                if (Parcelable.class.isAssignableFrom(AbstractReservation.class) || abstractReservation == null) {
                    bundle.putParcelable("reservationToPay", (Parcelable) Parcelable.class.cast(abstractReservation));
                } else {
                    if (!Serializable.class.isAssignableFrom(AbstractReservation.class)) {
                        throw new UnsupportedOperationException(AbstractReservation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                    bundle.putSerializable("reservationToPay", (Serializable) Serializable.class.cast(abstractReservation));
                }
            }
            if (this.arguments.containsKey("additionalGtc")) {
                // putString accepts null, so a null additionalGtc still appears in the bundle as a
                // key with a null value.
                bundle.putString("additionalGtc", (String) this.arguments.get("additionalGtc"));
            }
            return bundle;
        }

        /**
         * A null reservation throws before anything is stored; the string is not checked.
         */
        private ActionToCheckoutPaymentConfirmation(AbstractReservation abstractReservation, String str) {
            this.arguments = new HashMap();
            if (abstractReservation == null) {
                throw new IllegalArgumentException("Argument \"reservationToPay\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("reservationToPay", abstractReservation);
            this.arguments.put("additionalGtc", str);
        }
    }

    /**
     * Carries a required title and a required message to the info dialog destination.
     */
    public static class ActionToInfoDialog implements NavDirections {
        private final HashMap arguments;

        @Override
        public int getActionId() {
            return R.id.action_offerListFragment_to_infoDialog;
        }

        /**
         * Equal when the runtime class matches and title and message are each present in both maps
         * and equal, with null matching null.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionToInfoDialog actionToInfoDialog = (ActionToInfoDialog) obj;
            if (this.arguments.containsKey("title") != actionToInfoDialog.arguments.containsKey("title")) {
                return false;
            }
            if (getTitle() == null ? actionToInfoDialog.getTitle() != null : !getTitle().equals(actionToInfoDialog.getTitle())) {
                return false;
            }
            if (this.arguments.containsKey("message") != actionToInfoDialog.arguments.containsKey("message")) {
                return false;
            }
            return getMessage() == null ? actionToInfoDialog.getMessage() == null : getMessage().equals(actionToInfoDialog.getMessage()) && getActionId() == actionToInfoDialog.getActionId();
        }

        public String getMessage() {
            return (String) this.arguments.get("message");
        }

        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        public int hashCode() {
            // Same 31-based formula as the checkout action: two null strings give 29791 plus the
            // action id.
            return ((((getTitle() != null ? getTitle().hashCode() : 0) + 31) * 31) + (getMessage() != null ? getMessage().hashCode() : 0)) * 31 + getActionId();
        }

        public String toString() {
            return "ActionOfferListFragmentToInfoDialog(actionId=" + getActionId() + "){title=" + getTitle() + ", message=" + getMessage() + "}";
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The constructor stores both keys with non-null values, so both are always written
            // here.
            if (this.arguments.containsKey("title")) {
                bundle.putString("title", (String) this.arguments.get("title"));
            }
            if (this.arguments.containsKey("message")) {
                bundle.putString("message", (String) this.arguments.get("message"));
            }
            return bundle;
        }

        /**
         * The title is checked and stored before the message is checked, so a null message throws
         * after the title is in the map; that half-built instance is never returned.
         */
        private ActionToInfoDialog(String str, String str2) {
            this.arguments = new HashMap();
            if (str == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("title", str);
            if (str2 == null) {
                throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("message", str2);
        }
    }

    /**
     * Needs no arguments, so plain action-id directions are enough and their bundle is empty.
     */
    public static NavDirections actionToAcceptAgbDialog() {
        return new ActionOnlyNavDirections(R.id.action_offerListFragment_to_acceptAgbDialogFragment);
    }

    /**
     * A null reservation throws IllegalArgumentException from the constructor; a null second
     * string is allowed and is passed along.
     */
    public static ActionToCheckoutPaymentConfirmation actionToCheckoutPayment(AbstractReservation abstractReservation, String str) {
        return new ActionToCheckoutPaymentConfirmation(abstractReservation, str);
    }

    /**
     * Leads into the co-traveller selection navigation graph and carries no arguments.
     */
    public static NavDirections actionToBelroTor() {
        return new ActionOnlyNavDirections(R.id.action_offerListFragment_to_co_traveller_selection_nav_graph);
    }

    /**
     * The first string is the title and the second is the message; either one being null throws
     * IllegalArgumentException.
     */
    public static ActionToInfoDialog actionToInfoDialog(String str, String str2) {
        return new ActionToInfoDialog(str, str2);
    }
}
