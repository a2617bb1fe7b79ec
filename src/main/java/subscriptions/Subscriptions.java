package subscriptions;

import rx.functions.Action0;
import rx.Subscription;

/**
 * Factory methods for {@link Subscription} instances.
 */
public final class Subscriptions {
    /**
     * A {@link Subscription} that is always unsubscribed and does nothing when its unsubscribe method is called.
     */
    private static final UnsubscribedSubscription UNSUBSCRIBED = new UnsubscribedSubscription();

    /**
     * Creates a {@link Subscription} that invokes {@code unsubscribe} when
     * the {@link Subscription#unsubscribe} is called.
     *
     * @param unsubscribe
     *            the {@link Action0} to invoke
     * @return a {@link Subscription}
     */
    public static Subscription create(Action0 unsubscribe) {
        // Returns a new instance per call; the action runs at most once, on the first unsubscribe.
        return ActionSubscription.create(unsubscribe);
    }

    /**
     * Returns a {@link Subscription} that does not do anything.
     *
     * @return a {@link Subscription} that does not do anything
     */
    public static Subscription empty() {
        // One shared instance that already reports unsubscribed, so CompositeSubscription.add
        // ignores it.
        return UNSUBSCRIBED;
    }

    /**
     * Stateless, which is why a single instance can be shared.
     */
    private static final class UnsubscribedSubscription implements Subscription {

        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {

        }

    }
}
