/*
 * Declares saving, reading and clearing one stored list of AbstractSubscription values.
 */
package app.subscription.storage

import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription

interface SubscriptionStorage {
    fun setSubscriptions(subscriptions: List<AbstractSubscription>)
    fun getSubscriptions(): List<AbstractSubscription>
    fun clear()
}
