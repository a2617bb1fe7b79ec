/*
 * Reads the single required navigation argument, an AbstractSubscription, out of a Bundle into a
 * private map. It exposes that argument with value-based equals, hashCode and toString. fromBundle
 * is the only way to build an instance, and it throws unless the argument is present and non-null.
 */
package subscriptiondetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription;

import java.io.Serializable;
import java.util.HashMap;

public class SubscriptionDetailsBottomSheetArgs implements NavArgs {
    private final HashMap values = new HashMap();

    private SubscriptionDetailsBottomSheetArgs() {
    }

    public static SubscriptionDetailsBottomSheetArgs fromBundle(Bundle bundle) {
        SubscriptionDetailsBottomSheetArgs result = new SubscriptionDetailsBottomSheetArgs();
        // Set before reading so the subscription object can be rebuilt with the app's class
        // loader.
        bundle.setClassLoader(SubscriptionDetailsBottomSheetArgs.class.getClassLoader());
        if (bundle.containsKey("subscription")) {
            // Checks the declared type, not the stored object, so the result is the same on every
            // call.
            if (!Parcelable.class.isAssignableFrom(AbstractSubscription.class) && !Serializable.class.isAssignableFrom(AbstractSubscription.class)) {
                throw new UnsupportedOperationException(AbstractSubscription.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            } else {
                // A present key that holds null is rejected just like a missing key, and both
                // raise IllegalArgumentException.
                AbstractSubscription value = (AbstractSubscription)bundle.get("subscription");
                if (value == null) {
                    throw new IllegalArgumentException("Argument \"subscription\" is marked as non-null but was passed a null value.");
                } else {
                    result.values.put("subscription", value);
                    return result;
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"subscription\" is missing and does not have an android:defaultValue");
        }
    }

    public AbstractSubscription getSubscription() {
        return (AbstractSubscription)this.values.get("subscription");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            SubscriptionDetailsBottomSheetArgs that = (SubscriptionDetailsBottomSheetArgs)object;
            if (this.values.containsKey("subscription") != that.values.containsKey("subscription")) {
                return false;
            } else {
                // Null-aware comparison, in which two null subscriptions count as equal.
                return (this.getSubscription() != null ? this.getSubscription().equals(that.getSubscription()) : that.getSubscription() == null);
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = 1;
        // From seed 1 this is 31 plus the subscription's hash, or exactly 31 when it is null.
        result = 31 * result + (getSubscription() != null ? this.getSubscription().hashCode() : 0);
        return result;
    }

    public String toString() {
        return "SubscriptionDetailsBottomSheetArgs{subscription=" + this.getSubscription() + "}";
    }
}
