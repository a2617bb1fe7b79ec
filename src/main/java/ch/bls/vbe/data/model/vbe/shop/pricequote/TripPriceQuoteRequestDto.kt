/*
 * Carries one trip DTO, which Gson serializes under the JSON key tripV2.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import ch.bls.vbe.data.model.hafas.trip.TripDto

import com.google.gson.annotations.SerializedName as c_2

data class TripPriceQuoteRequestDto (
        @c_2("tripV2")
        val trip : TripDto
)
