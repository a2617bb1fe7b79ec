/*
 * Ends the session by logging out of the account and discarding the stored subscriptions.
 */
package app.customeraccount.usecase

import app.service.CustomerAccountService2
import app.service.SubscriptionService2

import javax.inject.Inject

class LogoutUseCase @Inject constructor(private val customerAccountRepository: CustomerAccountService2, private val subscriptionRepository: SubscriptionService2) {

    fun logout() {
        customerAccountRepository.logout()
        // Overwrites the subscriptions with an empty list after the account logout.
        subscriptionRepository.saveSubscriptions(emptyList())
    }
}
