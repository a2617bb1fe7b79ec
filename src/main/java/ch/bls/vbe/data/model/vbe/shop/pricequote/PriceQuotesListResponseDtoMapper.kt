/*
 * Converts a whole list of price quote responses, one element at a time through
 * PriceQuoteResponseDtoMapper, keeping the order and length. An empty list gives an empty result.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuotesResponseList

object PriceQuotesListResponseDtoMapper {
    fun mapFromDto(priceQuotesResponseListDto: List<PriceQuotesResponseDto>): PriceQuotesResponseList =
        PriceQuotesResponseList(
            priceQuotesResponseList = priceQuotesResponseListDto
                .map { PriceQuoteResponseDtoMapper.mapFromDto(it) }
        )

    /**
     * Unwraps the domain list and maps it back element by element. This returns the wrapper DTO,
     * not the bare list that mapFromDto accepts.
     */
    fun mapToDto(priceQuotesResponseList: PriceQuotesResponseList): PriceQuotesResponseListDto =
        PriceQuotesResponseListDto(
            priceQuotesResponseList = priceQuotesResponseList.priceQuotesResponseList
                .map { PriceQuoteResponseDtoMapper.mapToDto(it) }
        )
}
