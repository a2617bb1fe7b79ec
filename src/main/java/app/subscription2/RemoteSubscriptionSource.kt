/*
 * Fetches subscriptions from SubscriptionService and converts the response into domain models.
 */
package app.subscription2

import ch.bls.vbe.data.remote.subscription.SubscriptionService
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription

import com.google.gson.Gson

import io.reactivex.Single

import javax.inject.Inject

class RemoteSubscriptionSource @Inject constructor(
    private val subscriptionService: SubscriptionService,
    private val gson: Gson,
) : SubscriptionSource {

    /**
     * A fresh SubscriptionParser is built for each response; because parsing runs inside map, a
     * parse exception reaches subscribers as the Single's error.
     */
    override fun fetchSubscriptions(): Single<List<AbstractSubscription>> =
        subscriptionService.getSubscriptions()
            .map { SubscriptionParser(gson).parseSubscriptions(it) }
}
