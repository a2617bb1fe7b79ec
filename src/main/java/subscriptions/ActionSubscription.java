/*
 * Runs a stored Action0 on the first unsubscribe, and marks the unsubscribed state by swapping in
 * the shared no-op EMPTY_ACTION.
 */
package subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.functions.Action0;
import rx.Subscription;

/**
 * Subscription that contains an {@link Action0} that is run when the subscription is unsubscribed.
 */
public final class ActionSubscription implements Subscription {

    static final Action0 EMPTY_ACTION = new Action0() {
        @Override
        public void call() {
        }
    };
    final AtomicReference<Action0> action;

    private ActionSubscription(Action0 action) {
        this.action = new AtomicReference<Action0>(action);
    }

    /**
     * Starts with a null action, so unsubscribe only flips the state and runs nothing.
     */
    public ActionSubscription() {
        this.action = new AtomicReference<Action0>();
    }

    public static ActionSubscription create(Action0 action) {
        return new ActionSubscription(action);
    }

    @Override
    public boolean isUnsubscribed() {
        return action.get() == EMPTY_ACTION;
    }

    @Override
    public void unsubscribe() {
        Action0 u = action.get();
        if (u != EMPTY_ACTION) {
            // The atomic swap hands the old action to a single caller, so concurrent unsubscribes
            // run it once; the plain get above skips the swap when the work is already done.
            u = action.getAndSet(EMPTY_ACTION);
            if (u != null && u != EMPTY_ACTION) {
                u.call();
            }
        }
    }
}
