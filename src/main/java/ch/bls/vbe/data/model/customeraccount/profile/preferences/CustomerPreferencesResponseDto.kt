/*
 * Gson wrapper holding the preferences under the JSON key userPreferences.
 */
package ch.bls.vbe.data.model.customeraccount.profile.preferences

import com.google.gson.annotations.SerializedName

data class CustomerPreferencesResponseDto(
    @SerializedName("userPreferences") val customerPreferences: CustomerPreferencesDto
)
