/*
 * Abstracts where subscriptions come from, delivered as one reactive list.
 */
package app.subscription2

import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription

import io.reactivex.Single

interface SubscriptionSource {
    fun fetchSubscriptions(): Single<List<AbstractSubscription>>
}
