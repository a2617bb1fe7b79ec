/*
 * Reads the profile synchronously on the caller's thread, with no scheduler switch.
 */
package app.customeraccount.usecase

import app.service.CustomerAccountService2

import ch.bls.vbe.domain.model.customeraccount.profile.Profile

import javax.inject.Inject

class GetProfileUseCase @Inject constructor(private val customerAccountRepository: CustomerAccountService2) {

    /**
     * Null is passed through to the caller unchanged.
     */
    fun getProfile(): Profile? {
        return customerAccountRepository.getProfile()
    }
}
