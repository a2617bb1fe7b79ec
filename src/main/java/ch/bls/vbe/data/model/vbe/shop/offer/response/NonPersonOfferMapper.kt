/*
 * Converts between the wire-format NonPersonOfferDto and the domain NonPersonOffer in both
 * directions, handing nested traveller, customer-segment and contract objects to their own
 * mappers. Reading parses date strings with Joda LocalDateTime and turns code strings into enums,
 * while writing uses toString and enum names. mapFromDto ignores the trip-info fields and mapToDto
 * writes them as null, so a round trip loses them.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationMapper
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.NonPersonOffer

import org.joda.time.LocalDateTime

object NonPersonOfferMapper {

    /**
     * Date strings must be in a form LocalDateTime can parse, because a malformed one throws from
     * the constructor instead of mapping to null.
     */
    fun mapFromDto(dto: NonPersonOfferDto) = NonPersonOffer(
        offerId = dto.offerID,
        offerValidTo = LocalDateTime(dto.offerValidTo),
        novaProductNumber = dto.novaProductNumber,
        productName = dto.productName,
        validFrom = LocalDateTime(dto.validFrom),
        validTo = LocalDateTime(dto.validTo),
        price = dto.price,
        isSaverTicket = dto.isSaverTicket,
        travellerInformation = TravellerInformationMapper.mapFromDto(dto.travellerInformation),
        mediaTypeCode = dto.mediaTypeCode?.let {
            try {
                // An unrecognised code makes valueOf throw, and catching that leaves the offer
                // with a null media type instead of failing the whole mapping.
                MediaTypeCode.valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        },
        customerSegment = dto.customerSegment?.let {
            CustomerSegmentMapper.mapFromDto(it)
        },
        contractInformation = dto.contractInformation?.let {
            ContractInformationMapper.mapFromDto(it)
        },
        productTypeCode = try {
            // Unlike the media type, an unrecognised product type falls back to UNKNOWN, so the
            // domain field is never null.
            ProductTypeCode.valueOf(dto.productTypeCode)
        } catch (e: IllegalArgumentException) {
            null
        } ?: ProductTypeCode.UNKNOWN,
    )

    /**
     * The three dates are written with LocalDateTime.toString, which yields ISO text that
     * mapFromDto can parse back.
     */
    fun mapToDto(offer: NonPersonOffer) = NonPersonOfferDto(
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
        customerSegment = offer.customerSegment?.let {
            CustomerSegmentMapper.mapToDto(it)
        },
        contractInformation = offer.contractInformation?.let {
            ContractInformationMapper.mapToDto(it)
        },
        productTypeCode = offer.productTypeCode.name,
        tripInfoText = null,
        tripInfoDirect = null,
    )
}
