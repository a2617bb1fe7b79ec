/*
 * Gson response that holds an optional product price quote and an optional trip price quote list,
 * both null by default.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import com.google.gson.annotations.SerializedName

data class PriceQuotesResponseDto(
    @SerializedName("productPriceQuote")
    val productPriceQuote: ProductPriceQuoteDto? = null,
    @SerializedName("tripPriceQuote")
    val tripPriceQuotes: TripPriceQuotesResponseListDto? = null
)
