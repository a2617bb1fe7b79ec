/*
 * Defines the JSON shape of a customer profile for Gson, using SerializedName under the alias c_2
 * to set each key. Travellers are stored under the "valreBex" key, and the GTC fields use
 * Agb-named keys. ProfileMapper converts the nested payment, traveller, preferences and record
 * DTOs.
 */
package ch.bls.vbe.data.model.customeraccount.profile

import ch.bls.vbe.data.model.customeraccount.profile.preferences.CustomerPreferencesDto
import ch.bls.vbe.data.model.customeraccount.profile.traveller.TravellerProfileDto
import ch.bls.vbe.data.model.customeraccount.profile.payment.PaymentMethodDto
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only paymentMethods, travellers and acceptedGtcVersion may be null. The preferences and
 * calsaRaData fields must be present.
 */
data class ProfileDto(
    @c_2("paymentMethods") val paymentMethods : List<PaymentMethodDto>?,
    @c_2("valreBex") val travellers: List<TravellerProfileDto>?,
    @c_2("hasAcceptedLatestAgb") val hasAcceptedLatestGtc: Boolean,
    @c_2("acceptedAgbVersion") val acceptedGtcVersion: String?,
    @c_2("userPreferences") val preferences: CustomerPreferencesDto,
    @c_2("calsaRaData") val calsaRaData: CalsaRaDataDto
    ) {

    companion object {
        const val DATA_VERSION: Int = 1
    }
}
