/*
 * Converts a trip price quote list between its DTO and domain forms by passing each element to
 * PriceQuoteDtoMapper, keeping the order and length of the list.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import ch.bls.vbe.domain.model.vbe.shop.pricequotes.TripPriceQuotesResponseList

object PriceAndAvailabilityDtoMapper {
    fun mapFromDto(priceAndAvailabilitiesResponseDto: TripPriceQuotesResponseListDto): TripPriceQuotesResponseList =
        TripPriceQuotesResponseList(
            priceQuotes = priceAndAvailabilitiesResponseDto.priceQuotes
                .map { PriceQuoteDtoMapper.mapFromDto(it) }
        )

    /**
     * The reverse of mapFromDto. Any null limitedAvailability was already turned into 0 on the way
     * in, so it comes back as 0.
     */
    fun mapToDto(priceAndAvailabilities: TripPriceQuotesResponseList): TripPriceQuotesResponseListDto =
        TripPriceQuotesResponseListDto(
            priceQuotes = priceAndAvailabilities.priceQuotes
                .map { PriceQuoteDtoMapper.mapToDto(it) }
        )
}
