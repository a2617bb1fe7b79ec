/*
 * Maps a price quotes response between its DTO and domain forms, converting only the trip quotes
 * through PriceAndAvailabilityDtoMapper.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuotesResponse

object PriceQuoteResponseDtoMapper {
    fun mapFromDto(priceQuoteResponseDto: PriceQuotesResponseDto): PriceQuotesResponse =
        PriceQuotesResponse(
            tripPriceQuotes = priceQuoteResponseDto.tripPriceQuotes?.let {
                PriceAndAvailabilityDtoMapper.mapFromDto(it)
            }
        )

    fun mapToDto(priceQuoteResponse: PriceQuotesResponse): PriceQuotesResponseDto =
        PriceQuotesResponseDto(
            tripPriceQuotes = priceQuoteResponse.tripPriceQuotes?.let {
                PriceAndAvailabilityDtoMapper.mapToDto(it)
            }
        )
}
