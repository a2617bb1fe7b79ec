/*
 * Stores a profile through CustomerAccountService2 synchronously on the caller's thread.
 */
package app.customeraccount.usecase

import app.service.CustomerAccountService2

import ch.bls.vbe.domain.model.customeraccount.profile.Profile

import javax.inject.Inject

class UpdateProfileUseCase @Inject constructor(private val customerAccountRepository: CustomerAccountService2) {

    /**
     * Nothing is returned, and any exception from the repository reaches the caller directly.
     */
    fun updateProfile(profile: Profile) {
        customerAccountRepository.updateProfile(profile)
    }
}
