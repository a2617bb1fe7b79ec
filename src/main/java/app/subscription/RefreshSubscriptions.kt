/*
 * Refreshing here only clears the repository's stored subscriptions; no reload is started.
 */
package app.subscription

import app.service.SubscriptionService2
import javax.inject.Inject

class RefreshSubscriptions @Inject constructor(private val subscriptionRepository: SubscriptionService2) {

    fun refresh() {
        subscriptionRepository.clearSubscriptions()
    }
}
