/*
 * Pairs an optional product quote with optional trip quotes, both null by default.
 */
package ch.bls.vbe.domain.model.vbe.shop.pricequotes

import java.io.Serializable

data class PriceQuotesResponse(
    val productPriceQuote: ProductPriceQuote? = null,
    val tripPriceQuotes: TripPriceQuotesResponseList? = null
) : Serializable {
}
