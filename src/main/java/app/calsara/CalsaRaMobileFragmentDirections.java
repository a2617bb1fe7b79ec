/*
 * Builds the navigation directions that lead away from the CalsaRa mobile fragment. One is an
 * action-only direction to the subscription overview. The other is a typed direction to the
 * subscription details bottom sheet that carries one AbstractSubscription. The typed direction
 * keeps that argument in a map and rejects null when it is built. On getArguments it converts the
 * argument into a Bundle, choosing Parcelable or Serializable by the declared type. Its equality
 * and hashing combine the argument with a fixed action id.
 */
package app.calsara;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription;

import java.io.Serializable;
import java.util.HashMap;

public class CalsaRaMobileFragmentDirections {

    @NonNull
    public static ActionSubscriptionDetailsBottomSheet actionToSubscriptionDetails(@NonNull AbstractSubscription subscription) {
        return new ActionSubscriptionDetailsBottomSheet(subscription);
    }

    @NonNull
    public static NavDirections actionToSubscriptionOverview() {
        return new ActionOnlyNavDirections(R.id.action_calsaRaMobileFragment_to_subscriptionOverviewFragment);
    }

    public static class ActionSubscriptionDetailsBottomSheet implements NavDirections {
        /**
         * Keyed by argument name; the only key ever put is "subscription", so getSubscription and
         * getArguments read that one entry.
         */
        private final HashMap arguments = new HashMap();

        private ActionSubscriptionDetailsBottomSheet(@NonNull AbstractSubscription subscription) {
            // The NonNull annotation is not enforced at runtime, so this check makes a null
            // subscription fail when the direction is built rather than later during navigation.
            if (subscription == null) {
                throw new IllegalArgumentException("Argument \"subscription\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("subscription", subscription);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("subscription")) {
                AbstractSubscription subscription = (AbstractSubscription) this.arguments.get("subscription");
                // The test is on the declared class AbstractSubscription, not on the instance, so
                // the same branch is taken for every subscription; a null value also goes through
                // putParcelable, because the cast accepts null.
                if (Parcelable.class.isAssignableFrom(AbstractSubscription.class) || subscription == null) {
                    __outBundle.putParcelable("subscription", (Parcelable) Parcelable.class.cast(subscription));
                } else if (Serializable.class.isAssignableFrom(AbstractSubscription.class)) {
                    __outBundle.putSerializable("subscription", (Serializable) Serializable.class.cast(subscription));
                } else {
                    // Reached only if AbstractSubscription is neither Parcelable nor Serializable,
                    // and then it fails at navigation time, when the Bundle is built, not when the
                    // direction is created.
                    throw new UnsupportedOperationException(AbstractSubscription.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __outBundle;
        }

        @NonNull
        public AbstractSubscription getSubscription() {
            // Never null in practice, since the constructor refuses null and always stores the
            // key.
            return (AbstractSubscription) this.arguments.get("subscription");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionSubscriptionDetailsBottomSheet that = (ActionSubscriptionDetailsBottomSheet) object;
                if (this.arguments.containsKey("subscription") != that.arguments.containsKey("subscription")) {
                    return false;
                } else if (this.getSubscription() != null ? !this.getSubscription().equals(that.getSubscription()) : that.getSubscription() != null) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // For example, with a subscription hash of 5 and an action id of 10: 31*1+5 = 36, then
            // 36*31+10 = 1126; int overflow simply wraps.
            result = 31 * result + (this.getSubscription() != null ? this.getSubscription().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            // The label uses the full action name, not the shorter class name.
            return "ActionCalsaRaMobileFragmentToSubscriptionDetailsBottomSheet(actionId=" + this.getActionId() + "){subscription=" + this.getSubscription() + "}";
        }

        public int getActionId() {
            // A constant resource id, so every instance reports the same action id and the id
            // check in equals only matters against this same class.
            return R.id.action_calsaRaMobileFragment_to_subscriptionDetailsBottomSheet;
        }
    }
}
