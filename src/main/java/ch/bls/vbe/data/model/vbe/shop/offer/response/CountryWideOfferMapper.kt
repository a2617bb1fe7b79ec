/*
 * Converts a country-wide offer between DTO and domain form. mapFromDto parses string timestamps
 * into LocalDateTime, turns code strings into enums and hands the nested objects to their own
 * mappers. mapToDto reverses this with toString and enum name, so a mapped offer can round-trip.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationMapper
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.CountryWideOffer

import org.joda.time.LocalDateTime

object CountryWideOfferMapper {
    fun mapFromDto(dto: CountryWideOfferDto): CountryWideOffer {
        // Arguments are positional and must follow the order of the CountryWideOffer constructor.
        // tripInfoText and tripInfoDirect are not passed to the domain object. A timestamp string
        // LocalDateTime cannot parse makes the whole call throw.
        return CountryWideOffer(
            dto.offerID,
            LocalDateTime(dto.offerValidTo),
            dto.novaProductNumber,
            dto.productName,
            LocalDateTime(dto.validFrom),
            LocalDateTime(dto.validTo),
            dto.price,
            dto.isSaverTicket,
            TravellerInformationMapper.mapFromDto(dto.travellerInformation),
            dto.mediaTypeCode?.let {
                try {
                    // valueOf is case-sensitive, so any name that is not exactly a MediaTypeCode
                    // constant becomes null instead of failing the mapping.
                    MediaTypeCode.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            },
            dto.customerSegment?.let {
                CustomerSegmentMapper.mapFromDto(it)
            },
            dto.contractInformation?.let {
                ContractInformationMapper.mapFromDto(it)
            },
            try {
                ProductTypeCode.valueOf(dto.productTypeCode)
            } catch (e: IllegalArgumentException) {
                // An unknown product type name becomes null here, and the elvis operator then
                // turns it into UNKNOWN, so the domain offer never gets a null productTypeCode.
                null
            } ?: ProductTypeCode.UNKNOWN
        )
    }

    fun mapToDto(offer: CountryWideOffer): CountryWideOfferDto {
        // The two literal nulls fill tripInfoText and tripInfoDirect, so the DTO's default of true
        // for tripInfoDirect does not apply on this path.
        return CountryWideOfferDto(
            offer.offerId,
            offer.offerValidTo.toString(),
            offer.novaProductNumber,
            offer.productName,
            offer.validFrom.toString(),
            offer.validTo.toString(),
            offer.price,
            offer.isSaverTicket,
            null,
            null,
            TravellerInformationMapper.mapToDto(offer.travellerInformation),
            offer.mediaTypeCode?.name,
            offer.customerSegment?.let {
                CustomerSegmentMapper.mapToDto(it)
            },
            offer.contractInformation?.let {
                ContractInformationMapper.mapToDto(it)
            },
            offer.productTypeCode.name
        )
    }
}
