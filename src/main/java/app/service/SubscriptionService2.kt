/*
 * Pairs a synchronous subscription cache (read, save, clear) with getSubscriptions, which returns
 * a Single.
 */
package app.service

import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import io.reactivex.Single

interface SubscriptionService2 {

    fun getCachedSubscriptions(): List<AbstractSubscription>

    fun getSubscriptions(): Single<List<AbstractSubscription>>

    fun clearSubscriptions()

    fun saveSubscriptions(subscriptions: List<AbstractSubscription>)
}
