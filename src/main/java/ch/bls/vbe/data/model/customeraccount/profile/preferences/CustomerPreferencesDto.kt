/*
 * Gson shape of the preferences object nested under userPreferences in both the response and
 * update request. The JSON keys preferredClassTypeCode and checkinData feed the differently named
 * properties, and only defaultPaymentMethod and checkInData are declared nullable.
 */
package ch.bls.vbe.data.model.customeraccount.profile.preferences

import com.google.gson.annotations.SerializedName

data class CustomerPreferencesDto(
    @SerializedName("autoReceiptEmail") val autoReceiptEmail: Boolean,
    @SerializedName("preferredClassTypeCode") val preferredClassType: String,
    @SerializedName("reductionCodes") val reductionCodes: List<String>,
    @SerializedName("defaultPaymentMethod") val defaultPaymentMethod: String?,
    @SerializedName("checkinData") val checkInData: CheckInDataDto?,
    @SerializedName("showSaverTickets") val showSaverTickets: Boolean,
    @SerializedName("showTicketPrices") val showTicketPrices: Boolean
)
