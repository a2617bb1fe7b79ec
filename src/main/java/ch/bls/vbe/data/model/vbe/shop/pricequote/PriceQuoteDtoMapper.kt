/*
 * Maps one price quote between its wire DTO and its domain model. Incoming enum codes are read
 * with valueOf, and fields that are missing get defaults. Outgoing enums are written back as their
 * constant names.
 */
package ch.bls.vbe.data.model.vbe.shop.pricequote

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuote

object PriceQuoteDtoMapper {
    fun mapFromDto(dto: PriceQuoteResponseDto): PriceQuote {
        return PriceQuote(
            // Unrecognised codes fall back to a default value
            classTypeCode = dto.classTypeCode.let {
                // valueOf accepts only an exact constant name, so a code that differs in letter
                // case also ends up as UNKNOWN.
                try {
                    ClassTypeCode.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: ClassTypeCode.UNKNOWN,
            reduced = dto.reduced,
            price = dto.price,
            limitedAvailability = dto.limitedAvailability ?: 0,
            travellerTypeCode = dto.travellerTypeCode?.let {
                try {
                    TravellerTypeCode.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: TravellerTypeCode.PERSON,
            isSaverProduct = dto.isSaverProduct,
        )
    }

    /**
     * Enums go out by name, so a quote that was read as UNKNOWN is sent on as the string of that
     * constant.
     */
    fun mapToDto(priceQuote: PriceQuote): PriceQuoteResponseDto =
        PriceQuoteResponseDto(
            classTypeCode = priceQuote.classTypeCode.name,
            reduced = priceQuote.reduced,
            price = priceQuote.price,
            limitedAvailability = priceQuote.limitedAvailability,
            travellerTypeCode = priceQuote.travellerTypeCode.name,
            isSaverProduct = priceQuote.isSaverProduct
        )
}
