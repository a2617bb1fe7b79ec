/*
 * Converts between the wire-format RouteOfferDto and the RouteOffer domain model in both
 * directions. mapFromDto parses timestamp strings into Joda LocalDateTime and turns code strings
 * into enums without failing on unknown values. It hands nested travellers, segments, contracts
 * and stations to their own mappers. mapToDto reverses these steps with toString and enum names.
 * The object keeps no state, so calls may come in any order.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationMapper
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentMapper
import ch.bls.vbe.data.model.vbe.shop.StationMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.RouteOffer
import org.joda.time.LocalDateTime

object RouteOfferMapper {
    /**
     * Timestamp strings must parse with Joda's LocalDateTime string constructor, whose
     * IllegalArgumentException is not caught here; price passes through unchanged, and
     * tripInfoText and tripInfoDirect are not carried over.
     */
    fun mapFromDto(dto: RouteOfferDto): RouteOffer {
        // A null code stays null, and a code that is not the exact, case-sensitive name of a
        // MediaTypeCode constant also becomes null instead of failing the whole mapping.
        val mediaTypeCode = dto.mediaTypeCode?.let {
            try {
                MediaTypeCode.valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        return RouteOffer(
            offerId = dto.offerID,
            offerValidTo = LocalDateTime(dto.offerValidTo),
            novaProductNumber = dto.novaProductNumber,
            productName = dto.productName,
            validFrom = LocalDateTime(dto.validFrom),
            validTo = LocalDateTime(dto.validTo),
            price = dto.price,
            isSaverTicket = dto.isSaverTicket,
            travellerInformation = TravellerInformationMapper.mapFromDto(dto.travellerInformation),
            mediaTypeCode = mediaTypeCode,
            customerSegment = dto.customerSegment?.let { CustomerSegmentMapper.mapFromDto(it) },
            contractInformation = dto.contractInformation?.let { ContractInformationMapper.mapFromDto(it) },
            productTypeCode = try {
                // When valueOf finds no matching name, the catch yields null and the elvis
                // substitutes UNKNOWN, so productTypeCode is never null in the domain model.
                ProductTypeCode.valueOf(dto.productTypeCode)
            } catch (e: IllegalArgumentException) {
                null
            } ?: ProductTypeCode.UNKNOWN,
            origin = StationMapper.mapFromDto(dto.origin),
            destination = StationMapper.mapFromDto(dto.destination),
            vias = dto.vias.map { StationMapper.mapFromDto(it) },
            tripTypeCode = try {
                // Same fallback as productTypeCode: an unmatched name maps to TripTypeCode.UNKOWN.
                TripTypeCode.valueOf(dto.tripTypeCode)
            } catch (e: IllegalArgumentException) {
                null
            } ?: TripTypeCode.UNKOWN
        )
    }
    /**
     * Writes timestamps through LocalDateTime.toString, whose ISO form the constructor in
     * mapFromDto can read back, and writes codes by enum name. A code that mapFromDto dropped as
     * unknown returns as null, UNKNOWN or UNKOWN rather than the original string. tripInfoDirect
     * and tripInfoText are set to null because mapFromDto never reads them.
     */
    fun mapToDto(offer: RouteOffer): RouteOfferDto {
        return RouteOfferDto(
            offerID = offer.offerId,
            offerValidTo = offer.offerValidTo.toString(),
            novaProductNumber = offer.novaProductNumber,
            productName = offer.productName,
            validFrom = offer.validFrom.toString(),
            validTo = offer.validTo.toString(),
            price = offer.price,
            isSaverTicket = offer.isSaverTicket,
            travellerInformation = TravellerInformationMapper.mapToDto(offer.travellerInformation),
            tripInfoDirect = null,
            tripInfoText = null,
            mediaTypeCode = offer.mediaTypeCode?.name,
            customerSegment = offer.customerSegment?.let { CustomerSegmentMapper.mapToDto(it) },
            contractInformation = offer.contractInformation?.let { ContractInformationMapper.mapToDto(it) },
            productTypeCode = offer.productTypeCode.name,
            origin = StationMapper.mapToDto(offer.origin),
            destination = StationMapper.mapToDto(offer.destination),
            vias = offer.vias.map { StationMapper.mapToDto(it) },
            tripTypeCode = offer.tripTypeCode.name,
        )
    }
}
