/*
 * Holds trip price quotes and finds the cheapest by amount in cents.
 */
package ch.bls.vbe.domain.model.vbe.shop.pricequotes

import java.io.Serializable

data class TripPriceQuotesResponseList(val priceQuotes: List<PriceQuote>) : Serializable {
    /**
     * Null when the list is empty; on a tie the earliest quote wins.
     */
    fun getCheapestPriceQuote(): PriceQuote? = priceQuotes.minByOrNull { it.price.amountInCents }
}
