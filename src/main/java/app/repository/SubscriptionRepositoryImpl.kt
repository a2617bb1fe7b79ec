/*
 * Implements SubscriptionService2 purely by delegation. getSubscriptions always goes to the remote
 * source and never touches local storage, while the other methods read, set or clear the local
 * storage. Nothing here copies fetched subscriptions into storage, so a caller has to save them
 * for getCachedSubscriptions to return them.
 */
package app.repository

import app.service.SubscriptionService2
import app.subscription.storage.SubscriptionStorage
import app.subscription2.SubscriptionSource
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import io.reactivex.Single
import javax.inject.Inject

class SubscriptionRepositoryImpl @Inject constructor(
    private val remoteDataSource: SubscriptionSource,
    private val localDataSource: SubscriptionStorage,
) : SubscriptionService2 {
    override fun getSubscriptions(): Single<List<AbstractSubscription>> {
        return remoteDataSource.fetchSubscriptions()
    }

    override fun clearSubscriptions() {
        localDataSource.clear()
    }

    override fun getCachedSubscriptions(): List<AbstractSubscription> {
        return localDataSource.getSubscriptions()
    }

    override fun saveSubscriptions(subscriptions: List<AbstractSubscription>) {
        localDataSource.setSubscriptions(subscriptions)
    }

}
