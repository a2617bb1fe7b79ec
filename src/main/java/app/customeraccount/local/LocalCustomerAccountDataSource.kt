package app.customeraccount.local

import ch.bls.vbe.data.model.customeraccount.profile.ProfileDto

/**
 * The signed-in customer's profile as last loaded, kept on the device.
 */
interface LocalCustomerAccountDataSource {

    fun saveProfile(profile: ProfileDto)

    /** null while no profile has been saved (or after clear). */
    fun getProfile(): ProfileDto?

    fun clear()
}
