/*
 * Converts offers in both directions between the JSON-facing OfferDto and the domain Offer. Date
 * strings become Joda LocalDateTime values and are turned back into strings with toString. Nested
 * traveller, customer segment and contract objects go through their own mappers, and the optional
 * ones are skipped when null. Code strings become enum constants by exact name.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationMapper
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.Offer

import org.joda.time.LocalDateTime

object OfferMapper {
    /**
     * A date string that Joda cannot parse makes the LocalDateTime constructor throw. An unknown
     * media type name yields null instead of an exception. An unknown product type, such as "XYZ",
     * falls back to ProductTypeCode.UNKNOWN. The trip info fields are not carried over.
     */
    fun mapFromDto(dto: OfferDto) =
        Offer(
            offerId = dto.offerID,
            offerValidTo = LocalDateTime(dto.offerValidTo),
            novaProductNumber = dto.novaProductNumber,
            productName = dto.productName,
            validFrom = LocalDateTime(dto.validFrom),
            validTo = LocalDateTime(dto.validTo),
            price = dto.price,
            isSaverTicket = dto.isSaverTicket,
            travellerInformation = TravellerInformationMapper.mapFromDto(dto.travellerInformation),
            mediaTypeCode = dto.mediaTypeCode?.runCatching { enumValueOf<MediaTypeCode>(this) }?.getOrNull(),
            customerSegment = dto.customerSegment?.let(CustomerSegmentMapper::mapFromDto),
            contractInformation = dto.contractInformation?.let(ContractInformationMapper::mapFromDto),
            productTypeCode = dto.productTypeCode.runCatching { enumValueOf<ProductTypeCode>(this) }.getOrNull() ?: ProductTypeCode.UNKNOWN
        )

    /**
     * Offer has no trip info, so both trip fields are written as null. A round trip therefore
     * loses them, and an unknown product type comes back as the string "UNKNOWN".
     */
    fun mapToDto(offer: Offer) =
        OfferDto(
            offerID = offer.offerId,
            offerValidTo = offer.offerValidTo.toString(),
            novaProductNumber = offer.novaProductNumber,
            productName = offer.productName,
            validFrom = offer.validFrom.toString(),
            validTo = offer.validTo.toString(),
            price = offer.price,
            isSaverTicket = offer.isSaverTicket,
            travellerInformation = TravellerInformationMapper.mapToDto(offer.travellerInformation),
            mediaTypeCode = offer.mediaTypeCode?.name,
            customerSegment = offer.customerSegment?.let(CustomerSegmentMapper::mapToDto),
            contractInformation = offer.contractInformation?.let(ContractInformationMapper::mapToDto),
            tripInfoText = null,
            tripInfoDirect = null,
            productTypeCode = offer.productTypeCode.name
        )
}
