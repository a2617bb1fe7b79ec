package ch.bls.vbe.domain.model.customeraccount.profile.preferences

import java.io.Serializable

/**
 * Holds only the phone number used for check-in, which is never null.
 */
data class CheckInData(
    /**
     * Phone number for check-in
     */
    val phoneNumber: String
) : Serializable
