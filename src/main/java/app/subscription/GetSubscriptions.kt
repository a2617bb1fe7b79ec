/*
 * Returns the repository's cached subscriptions as they are, with no filtering, unlike
 * LoadSubscriptions.
 */
package app.subscription

import app.service.SubscriptionService2
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import javax.inject.Inject

class GetSubscriptions @Inject constructor(
        private val subscriptionRepository: SubscriptionService2
) {
    fun getSubscriptions(): List<AbstractSubscription> = subscriptionRepository.getCachedSubscriptions()
}
