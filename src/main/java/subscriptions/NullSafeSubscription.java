/*
 * Wraps a SubscriptionList and forwards every call to it, but add refuses null with
 * IllegalArgumentException before it reaches the list.
 */
package subscriptions;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

public final class NullSafeSubscription implements Subscription {

    final SubscriptionList delegate = new SubscriptionList();

    public void add(Subscription subscription) {
        if (subscription == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        delegate.add(subscription);
    }

    @Override
    public boolean isUnsubscribed() {
        return delegate.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        delegate.unsubscribe();
    }
}
