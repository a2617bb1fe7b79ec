/*
 * Wrapper around a list of price quote responses. Its field has no SerializedName annotation.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

data class PriceQuotesResponseListDto(
    val priceQuotesResponseList: List<PriceQuotesResponseDto>
)
