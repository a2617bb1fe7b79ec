/*
 * Reports whether any cached subscription is both a GA and valid, without reloading from the
 * repository.
 */
package app.subscription

import app.service.SubscriptionService2
import javax.inject.Inject

class HasValidGa @Inject constructor(private val subscriptionRepository: SubscriptionService2) {

    fun isValid(): Boolean {
        return subscriptionRepository.getCachedSubscriptions().filter { it.isGA && it.isValid }.isNotEmpty()
    }
}
