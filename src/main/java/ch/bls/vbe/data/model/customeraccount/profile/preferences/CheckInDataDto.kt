/*
 * Gson shape of check-in data, carrying only a phone number string.
 */
package ch.bls.vbe.data.model.customeraccount.profile.preferences

import com.google.gson.annotations.SerializedName

data class CheckInDataDto(
    @SerializedName("phoneNumber") val phoneNumber: String
)
