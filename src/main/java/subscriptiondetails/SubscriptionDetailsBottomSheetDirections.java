/*
 * Builds the navigation action from the subscription details sheet to subscription renewal,
 * carrying one non-null AbstractSubscription. actionToSubscriptionRenewal is the factory. The
 * action exposes its fixed action id and packs the argument into a Bundle on request. equals and
 * hashCode compare both the argument and the id.
 */
package subscriptiondetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription;

import java.io.Serializable;
import java.util.HashMap;

public class SubscriptionDetailsBottomSheetDirections {
  public static ActionToSubscriptionRenewal actionToSubscriptionRenewal(
      AbstractSubscription subscription) {
    return new ActionToSubscriptionRenewal(subscription);
  }

  public static class ActionToSubscriptionRenewal implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToSubscriptionRenewal(AbstractSubscription subscription) {
      // Null is rejected up front, so the argument is in the map after construction.
      if (subscription == null) {
        throw new IllegalArgumentException("Argument \"subscription\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("subscription", subscription);
    }

    @Override
    public int getActionId() {
      return R.id.action_subscriptionDetailsBottomSheet_to_subscriptionRenewalFragment;
    }

    @SuppressWarnings("unchecked")
    public AbstractSubscription getSubscription() {
      return (AbstractSubscription) arguments.get("subscription");
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Builds a fresh Bundle on each call, and an absent key yields an empty one.
      Bundle result = new Bundle();
      if (arguments.containsKey("subscription")) {
        AbstractSubscription subscription =
            (AbstractSubscription) arguments.get("subscription");
        // Parcelable is tried first, so a type that is both goes in as a Parcelable; otherwise
        // Serializable is used, and a type that is neither throws UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(AbstractSubscription.class) || subscription == null) {
          result.putParcelable("subscription", (Parcelable) Parcelable.class.cast(subscription));
        } else if (Serializable.class.isAssignableFrom(AbstractSubscription.class)) {
          result.putSerializable("subscription", (Serializable) Serializable.class.cast(subscription));
        } else {
          throw new UnsupportedOperationException(AbstractSubscription.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return result;
    }

    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToSubscriptionRenewal that = (ActionToSubscriptionRenewal)object;
      if (arguments.containsKey("subscription") != that.arguments.containsKey("subscription")) {
        return false;
      }
      // Two actions are equal only if key presence, the null-aware subscription values and the
      // action ids all match.
      if (getSubscription() != null ? !getSubscription().equals(that.getSubscription()) : that.getSubscription() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int _result = 1;
      // Seed 1 gives 31 plus the subscription hash (0 if null), which is then multiplied by 31 and
      // added to the action id; for example, hash 2 and id 5 give (31 + 2) * 31 + 5 = 1028.
      _result = 31 * _result + (getSubscription() != null ? getSubscription().hashCode() : 0);
      _result = 31 * _result + getActionId();
      return _result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionSubscriptionDetailsBottomSheetToSubscriptionRenewalFragment(" + "actionId=" + getActionId() + "){"
          + "subscription=" + getSubscription()
          + "}";
    }
  }
}
