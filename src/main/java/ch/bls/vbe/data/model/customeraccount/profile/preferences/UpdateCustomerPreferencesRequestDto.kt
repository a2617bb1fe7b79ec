/*
 * Gson body for updating preferences, nesting them under userPreferences like the response.
 */
package ch.bls.vbe.data.model.customeraccount.profile.preferences

import com.google.gson.annotations.SerializedName

data class UpdateCustomerPreferencesRequestDto(
    @SerializedName("userPreferences") val customerPreferences: CustomerPreferencesDto
)
