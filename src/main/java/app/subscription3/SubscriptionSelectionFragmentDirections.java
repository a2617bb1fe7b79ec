/*
 * Builds the navigation actions leaving the subscription selection screen: factory methods create
 * NavDirections objects that carry a fixed action id and an argument map, which getArguments turns
 * into a Bundle. Constructors reject null required arguments with IllegalArgumentException, while
 * optional arguments fall back to defaults when read. equals, hashCode and toString work from the
 * getters and key presence, so two actions compare equal when their action id, stored keys and
 * argument values match.
 */
package app.subscription3;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation;
import ch.bls.vbe.features.station.search.ScheduleParams;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Every action keeps its arguments in a HashMap under the navigation argument names. Those keys
 * must match the names getArguments() writes and the destination reads.
 */
public class SubscriptionSelectionFragmentDirections {
    /**
     * The AGB dialog action takes no arguments, so a plain ActionOnlyNavDirections holding the
     * action id is enough.
     */
    public static NavDirections actionToAcceptAgbDialog() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_subscriptionSelectionFragment_to_acceptAgbDialogFragment);
    }

    /**
     * Throws IllegalArgumentException when abstractReservation is null; str may be null.
     */
    public static ActionToCheckoutPaymentConfirmation actionToCheckoutPaymentConfirmation(AbstractReservation abstractReservation, String str) {
        return new ActionToCheckoutPaymentConfirmation(abstractReservation, str);
    }

    /**
     * Both strings are required; title is checked first, so a call with both null reports title.
     */
    public static ActionToInfoDialog actionToInfoDialog(String str, String str2) {
        return new ActionToInfoDialog(str, str2);
    }

    /**
     * z is stored as isLanriMexSearch; the other boolean arguments stay unset and use their
     * defaults.
     */
    public static ActionToStationSearch actionToStationSearch(ScheduleParams scheduleParams, boolean z) {
        return new ActionToStationSearch(scheduleParams, z);
    }

    public static class ActionToCheckoutPaymentConfirmation implements NavDirections {
        /**
         * Untyped HashMap keyed by argument name; the getters cast values back to their types.
         */
        private final HashMap arguments;

        private ActionToCheckoutPaymentConfirmation(AbstractReservation abstractReservation, String str) {
            this.arguments = new HashMap();
            // Only reservationToPay is required. additionalGtc is stored even when null, so both
            // keys are always present and getArguments() always writes both.
            if (abstractReservation != null) {
                this.arguments.put("reservationToPay", abstractReservation);
                this.arguments.put("additionalGtc", str);
                return;
            }
            throw new IllegalArgumentException("Argument \"reservationToPay\" is marked as non-null but was passed a null value.");
        }

        public String getAdditionalGtc() {
            return (String) this.arguments.get("additionalGtc");
        }

        @Override
        public int getActionId() {
            return R.id.action_subscriptionSelectionFragment_to_checkoutPaymentConfirmationFragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The reservation key is always present for instances built by the constructor, so
            // this block always runs.
            if (this.arguments.containsKey("reservationToPay")) {
                AbstractReservation abstractReservation = (AbstractReservation) this.arguments.get("reservationToPay");
                // The branch is chosen by the declared class AbstractReservation, not by the
                // runtime object; a null value always takes putParcelable, so null never reaches
                // the Serializable or exception branches.
                if (Parcelable.class.isAssignableFrom(AbstractReservation.class) || abstractReservation == null) {
                    bundle.putParcelable("reservationToPay", (Parcelable) Parcelable.class.cast(abstractReservation));
                } else if (Serializable.class.isAssignableFrom(AbstractReservation.class)) {
                    bundle.putSerializable("reservationToPay", (Serializable) Serializable.class.cast(abstractReservation));
                } else {
                    // Reached only when AbstractReservation is neither Parcelable nor Serializable
                    // and the value is non-null, so the failure surfaces when getArguments is
                    // called, not in the constructor.
                    throw new UnsupportedOperationException(AbstractReservation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("additionalGtc")) {
                // putString accepts null, so a null additionalGtc is written as an explicit null
                // entry rather than omitted.
                bundle.putString("additionalGtc", (String) this.arguments.get("additionalGtc"));
            }
            return bundle;
        }

        public AbstractReservation getReservationToPay() {
            return (AbstractReservation) this.arguments.get("reservationToPay");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionToCheckoutPaymentConfirmation actionToCheckoutPaymentConfirmation = (ActionToCheckoutPaymentConfirmation) obj;
            // Key presence is compared before values, so an action lacking a key differs from one
            // holding that key with a null value.
            if (this.arguments.containsKey("reservationToPay") != actionToCheckoutPaymentConfirmation.arguments.containsKey("reservationToPay")) {
                return false;
            }
            // Null-safe value check: null matches only null, otherwise AbstractReservation.equals
            // decides.
            if (getReservationToPay() == null ? actionToCheckoutPaymentConfirmation.getReservationToPay() != null : !getReservationToPay().equals(actionToCheckoutPaymentConfirmation.getReservationToPay())) {
                return false;
            }
            if (this.arguments.containsKey("additionalGtc") != actionToCheckoutPaymentConfirmation.arguments.containsKey("additionalGtc")) {
                return false;
            }
            // Unlike the reservation check, this condition is true on a match and then lets the
            // action id decide; a mismatch falls to return false.
            if (getAdditionalGtc() == null ? actionToCheckoutPaymentConfirmation.getAdditionalGtc() == null : getAdditionalGtc().equals(actionToCheckoutPaymentConfirmation.getAdditionalGtc())) {
                return getActionId() == actionToCheckoutPaymentConfirmation.getActionId();
            }
            return false;
        }

        @Override
        public int hashCode() {
            // 31-multiplier hash over reservation, additionalGtc and action id with null mapped to
            // 0; for example, both null gives ((31+0)*31+0)*31 = 29791 plus the action id.
            return ((((31 + (getReservationToPay() != null ? getReservationToPay().hashCode() : 0)) * 31) + (getAdditionalGtc() != null ? getAdditionalGtc().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            // Reads through the getters, so a null additionalGtc prints as the text null.
            return "ActionSubscriptionSelectionFragmentToCheckoutPaymentConfirmationFragment(actionId=" + getActionId() + "){reservationToPay=" + getReservationToPay() + ", additionalGtc=" + getAdditionalGtc() + "}";
        }
    }

    public static class ActionToStationSearch implements NavDirections {
        private final HashMap arguments;

        /**
         * scheduleParams is required and isLanriMexSearch is always stored. The constructor
         * stores no other key.
         */
        private ActionToStationSearch(ScheduleParams scheduleParams, boolean z) {
            this.arguments = new HashMap();
            if (scheduleParams != null) {
                this.arguments.put("scheduleParams", scheduleParams);
                // Boolean.valueOf boxes the flag so it can sit in the untyped map next to
                // scheduleParams.
                this.arguments.put("isLanriMexSearch", Boolean.valueOf(z));
                return;
            }
            throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
        }

        /**
         * Falls back to false; the constructor never stores isMfkSearch, so instances built here
         * always return false.
         */
        public boolean isMfkSearch() {
            return this.arguments.containsKey("isMfkSearch") ? ((Boolean) this.arguments.get("isMfkSearch")).booleanValue() : false;
        }

        @Override
        public int getActionId() {
            return R.id.action_subscriptionSelectionFragment_to_stationSearchFragment;
        }

        // Arguments not set explicitly fall back to their navigation defaults.
        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // isStartedForResult defaults to true in the bundle, matching its getter's fallback;
            // the other unset booleans default to false.
            if (this.arguments.containsKey("isStartedForResult")) {
                bundle.putBoolean("isStartedForResult", ((Boolean) this.arguments.get("isStartedForResult")).booleanValue());
            } else {
                bundle.putBoolean("isStartedForResult", true);
            }
            if (this.arguments.containsKey("scheduleParams")) {
                ScheduleParams scheduleParams = (ScheduleParams) this.arguments.get("scheduleParams");
                // As with the reservation, the declared class ScheduleParams picks the Parcelable
                // or Serializable path.
                if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || scheduleParams == null) {
                    bundle.putParcelable("scheduleParams", (Parcelable) Parcelable.class.cast(scheduleParams));
                } else if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
                    bundle.putSerializable("scheduleParams", (Serializable) Serializable.class.cast(scheduleParams));
                } else {
                    throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("isMfkSearch")) {
                bundle.putBoolean("isMfkSearch", ((Boolean) this.arguments.get("isMfkSearch")).booleanValue());
            } else {
                bundle.putBoolean("isMfkSearch", false);
            }
            // No else branch is needed because the constructor always stores isLanriMexSearch.
            if (this.arguments.containsKey("isLanriMexSearch")) {
                bundle.putBoolean("isLanriMexSearch", ((Boolean) this.arguments.get("isLanriMexSearch")).booleanValue());
            }
            if (this.arguments.containsKey("isSubscriptionSearch")) {
                bundle.putBoolean("isSubscriptionSearch", ((Boolean) this.arguments.get("isSubscriptionSearch")).booleanValue());
            } else {
                bundle.putBoolean("isSubscriptionSearch", false);
            }
            return bundle;
        }

        public boolean isLanriMexSearch() {
            // Unboxes without a presence check, which works because the constructor always puts
            // this key; a missing key would throw NullPointerException.
            return ((Boolean) this.arguments.get("isLanriMexSearch")).booleanValue();
        }

        public boolean isStartedForResult() {
            // Falls back to true when absent, the only flag in this class whose fallback is true.
            return this.arguments.containsKey("isStartedForResult") ? ((Boolean) this.arguments.get("isStartedForResult")).booleanValue() : true;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionToStationSearch actionToStationSearch = (ActionToStationSearch) obj;
            // Presence is checked before the defaulted value, so an explicit true and an absent
            // isStartedForResult, which both read as true, still count as different.
            if (this.arguments.containsKey("isStartedForResult") != actionToStationSearch.arguments.containsKey("isStartedForResult") || isStartedForResult() != actionToStationSearch.isStartedForResult() || this.arguments.containsKey("scheduleParams") != actionToStationSearch.arguments.containsKey("scheduleParams")) {
                return false;
            }
            if (getScheduleParams() == null ? actionToStationSearch.getScheduleParams() != null : !getScheduleParams().equals(actionToStationSearch.getScheduleParams())) {
                return false;
            }
            if (this.arguments.containsKey("isMfkSearch") != actionToStationSearch.arguments.containsKey("isMfkSearch") || isMfkSearch() != actionToStationSearch.isMfkSearch() || this.arguments.containsKey("isLanriMexSearch") != actionToStationSearch.arguments.containsKey("isLanriMexSearch") || isLanriMexSearch() != actionToStationSearch.isLanriMexSearch() || this.arguments.containsKey("isSubscriptionSearch") != actionToStationSearch.arguments.containsKey("isSubscriptionSearch") || isSubscriptionSearch() != actionToStationSearch.isSubscriptionSearch()) {
                return false;
            }
            // Every instance of this class returns the same action id, so once getClass matches,
            // this comparison passes.
            return getActionId() == actionToStationSearch.getActionId();
        }

        public boolean isSubscriptionSearch() {
            return this.arguments.containsKey("isSubscriptionSearch") ? ((Boolean) this.arguments.get("isSubscriptionSearch")).booleanValue() : false;
        }

        public ScheduleParams getScheduleParams() {
            return (ScheduleParams) this.arguments.get("scheduleParams");
        }

        @Override
        public int hashCode() {
            // Booleans count as 1 or 0; for example, a default instance starts with 31+1 = 32 for
            // isStartedForResult before folding in scheduleParams and the remaining flags.
            return ((((((((((31 + (isStartedForResult() ? 1 : 0)) * 31) + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0)) * 31) + (isMfkSearch() ? 1 : 0)) * 31) + (isLanriMexSearch() ? 1 : 0)) * 31) + (isSubscriptionSearch() ? 1 : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionSubscriptionSelectionFragmentToStationSearchFragment(actionId=" + getActionId() + "){isStartedForResult=" + isStartedForResult() + ", scheduleParams=" + getScheduleParams() + ", isMfkSearch=" + isMfkSearch() + ", isLanriMexSearch=" + isLanriMexSearch() + ", isSubscriptionSearch=" + isSubscriptionSearch() + "}";
        }
    }

    public static class ActionToInfoDialog implements NavDirections {
        private final HashMap arguments;

        private ActionToInfoDialog(String str, String str2) {
            this.arguments = new HashMap();
            // Checks nest so title is validated before message; both keys are stored only when
            // both values are non-null.
            if (str != null) {
                this.arguments.put("title", str);
                if (str2 != null) {
                    this.arguments.put("message", str2);
                    return;
                }
                throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
            }
            // Reached only when title is null, before message is examined.
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }

        public String getMessage() {
            return (String) this.arguments.get("message");
        }

        @Override
        public int getActionId() {
            return R.id.action_subscriptionSelectionFragment_to_infoDialog;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Both keys are always present after construction, so these checks always pass for
            // instances built here.
            if (this.arguments.containsKey("title")) {
                bundle.putString("title", (String) this.arguments.get("title"));
            }
            if (this.arguments.containsKey("message")) {
                bundle.putString("message", (String) this.arguments.get("message"));
            }
            return bundle;
        }

        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        @Override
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
            // Same shape as the checkout action: a match lets the action id decide, a mismatch
            // returns false.
            if (getMessage() == null ? actionToInfoDialog.getMessage() == null : getMessage().equals(actionToInfoDialog.getMessage())) {
                return getActionId() == actionToInfoDialog.getActionId();
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same 31-based scheme as the checkout action, over title, message and action id.
            return ((((31 + (getTitle() != null ? getTitle().hashCode() : 0)) * 31) + (getMessage() != null ? getMessage().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionSubscriptionSelectionFragmentToInfoDialog(actionId=" + getActionId() + "){title=" + getTitle() + ", message=" + getMessage() + "}";
        }
    }
}
