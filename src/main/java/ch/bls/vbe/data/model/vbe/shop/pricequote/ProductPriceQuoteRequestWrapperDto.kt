/*
 * Nests the product price quote request under the JSON key productPricequoteRequest.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import com.google.gson.annotations.SerializedName as c_2

data class ProductPriceQuoteRequestWrapperDto (
    @c_2("productPricequoteRequest") val productPriceQuotes : ProductPriceQuotesRequestDto
)
