/*
 * Holds the price quote entries Gson reads from the JSON key priceAndAvailabilities.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import com.google.gson.annotations.SerializedName as c_2

data class TripPriceQuotesResponseListDto (
        @c_2("priceAndAvailabilities") val priceQuotes : List<PriceQuoteResponseDto>
)
