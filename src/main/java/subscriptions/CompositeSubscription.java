package subscriptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.exceptions.Exceptions;
import rx.Subscription;

/**
 * Subscription that represents a group of Subscriptions that are unsubscribed together.
 */
public final class CompositeSubscription implements Subscription {

    /**
     * Guarded by this; null until the first add and again after unsubscribe.
     */
    private Set<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    private static void unsubscribeAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null)
            return;

        List<Throwable> es = null;

        // Failures are collected so one throwing member does not stop the rest; throwIfAny gets
        // them after the loop.
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }

        Exceptions.throwIfAny(es);
    }

    /**
     * Adds a new {@link Subscription} to this {@code CompositeSubscription} if not already
     * unsubscribed; otherwise unsubscribes it.
     *
     * @param s
     *            the {@link Subscription} to add
     */
    public void add(Subscription s) {
        if (s.isUnsubscribed())
            return;
        if (!unsubscribed) {
            synchronized (this) {
                // Rechecked under the lock since unsubscribe may have run meanwhile.
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        // Reached only once this is unsubscribed, so late additions are released at once.
        s.unsubscribe();
    }

    /**
     * Removes a {@link Subscription} from this {@code CompositeSubscription}, and unsubscribes the
     * {@link Subscription}.
     *
     * @param s
     *            the {@link Subscription} to remove
     */
    public void remove(Subscription s) {
        if (unsubscribed) {
            return;
        }
        boolean unsubscribe;
        synchronized (this) {
            if (unsubscribed || subscriptions == null) {
                return;
            }
            unsubscribe = subscriptions.remove(s);
        }
        if (unsubscribe) {
            // if we removed successfully we then need to call unsubscribe on it (outside of the lock)
            s.unsubscribe();
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Unsubscribes any subscriptions that are currently part of this {@code CompositeSubscription} and removes them
     * from it.
     */
    @Override
    public void unsubscribe() {
        if (unsubscribed) {
            return;
        }
        Set<Subscription> list;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            // Set together with the detach under one lock, so a concurrent add either lands in
            // this set or unsubscribes itself.
            unsubscribed = true;
            list = subscriptions;
            subscriptions = null;
        }

        // Called outside the lock so member callbacks never run while holding this monitor.
        unsubscribeAll(list);
    }
}
