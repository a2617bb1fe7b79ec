/*
 * Gson payload for a renewal offer request, whose JSON key reservationID fills subscriptionId.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.request

import com.google.gson.annotations.SerializedName as c_2

data class RenewalOfferRequestDto(
    @c_2("validFrom") val validFrom: String,
    @c_2("reservationID") val subscriptionId: String
)
