/*
 * Request body that puts one trip price quote request under the JSON key given in its annotation.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import com.google.gson.annotations.SerializedName

data class PriceQuoteForTripRequestDto(
    @SerializedName("tripPricequoteRequest")
    val tripPriceQuoteRequest: TripPriceQuoteRequestDto
)
