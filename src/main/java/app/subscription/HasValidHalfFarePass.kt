/*
 * Reports whether any cached subscription is a valid half-fare pass, reading only the repository's
 * cached list.
 */
package app.subscription

import app.service.SubscriptionService2
import javax.inject.Inject

class HasValidHalfFarePass @Inject constructor(
        private val subscriptionRepository: SubscriptionService2
) {

    fun isValid(): Boolean {
        return subscriptionRepository.getCachedSubscriptions().filter { it.isHalfFare && it.isValid }.isNotEmpty()
    }

}
