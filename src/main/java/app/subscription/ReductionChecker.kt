/*
 * Decides whether the customer gets reduced fares: true with a valid half-fare pass or GA, or when
 * the profile preferences mark reduction as manually set; a missing profile counts as false.
 */
package app.subscription

import app.service.CustomerAccountService2
import javax.inject.Inject

class ReductionChecker @Inject constructor(
        private val customerAccountRepository: CustomerAccountService2,
        private val hasValidHalfFarePass: HasValidHalfFarePass,
        private val hasValidGA: HasValidGa
) {
    private fun hasManualReduction(): Boolean {
        return customerAccountRepository.getProfile()?.preferences?.hasReductionManuallySet ?: false
    }

    fun isReducedFare(): Boolean {
        return hasValidHalfFarePass.isValid() || hasValidGA.isValid() || hasManualReduction()
    }
}
