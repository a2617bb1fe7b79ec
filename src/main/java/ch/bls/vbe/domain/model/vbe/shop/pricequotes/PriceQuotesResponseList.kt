/*
 * Wraps a list of price quote responses as one serializable value.
 */
package ch.bls.vbe.domain.model.vbe.shop.pricequotes

import java.io.Serializable

data class PriceQuotesResponseList(val priceQuotesResponseList: List<PriceQuotesResponse>) : Serializable {
}
