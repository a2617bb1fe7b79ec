/*
 * Converts a multi-journey route offer between its JSON transfer shape and the domain model, in
 * both directions. On the way in, date strings become Joda LocalDateTime values, code strings
 * become enum constants with fallbacks, and nested parts go through their own mappers. On the way
 * out, each step is reversed by name or toString. Price, Station and the vias list are handed over
 * as the same references in both directions.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationMapper
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.data.model.vbe.shop.UsageDurationMapper
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyRouteOffer

import org.joda.time.LocalDateTime

/**
 * Stateless, so both functions can be called from any thread and in any order.
 */
object MultiJourneyRouteOfferDtoMapper {
    /**
     * LocalDateTime(String) parses an ISO-8601 text, so a malformed date makes the whole mapping
     * throw. tripInfoText and tripInfoDirect have no target here and are dropped. An unrecognised
     * productTypeCode such as "FOO" becomes ProductTypeCode.UNKNOWN, and an unrecognised
     * tripTypeCode becomes TripTypeCode.UNKOWN.
     */
    fun mapFromDto(dto: MultiJourneyRouteOfferDto): MultiJourneyRouteOffer =
        MultiJourneyRouteOffer(
            offerId = dto.offerID,
            offerValidTo = LocalDateTime(dto.offerValidTo),
            novaProductNumber = dto.novaProductNumber,
            productName = dto.productName,
            validFrom = LocalDateTime(dto.validFrom),
            validTo = LocalDateTime(dto.validTo),
            price = dto.price,
            isSaverTicket = dto.isSaverTicket,
            travellerInformation = TravellerInformationMapper.mapFromDto(dto.travellerInformation),
            mediaTypeCode = (dto.mediaTypeCode?.let {
                // enumValueOf matches the exact, case-sensitive constant name, so an unknown code
                // becomes null here, not a fallback constant; a null code also stays null.
                try { enumValueOf<MediaTypeCode>(it) } catch (e: IllegalArgumentException) { null }
            }),
            customerSegment = dto.customerSegment?.let { CustomerSegmentMapper.mapFromDto(it) },
            contractInformation = dto.contractInformation?.let { ContractInformationMapper.mapFromDto(it) },
            productTypeCode = (try { enumValueOf<ProductTypeCode>(dto.productTypeCode) } catch (e: IllegalArgumentException) { null })
                ?: ProductTypeCode.UNKNOWN,
            origin = dto.origin,
            destination = dto.destination,
            vias = dto.vias,
            usageDuration = UsageDurationMapper.mapFromDto(dto.usageDuration),
            tripTypeCode = (try { enumValueOf<TripTypeCode>(dto.tripTypeCode) } catch (e: IllegalArgumentException) { null })
                ?: TripTypeCode.UNKOWN,
            numJourneys = dto.numJourneys,
        )

    /**
     * Dates are written with toString, which gives the ISO form that mapFromDto parses back. The
     * two trip-info fields are always null, so they do not survive a round trip. An offer whose
     * code fell back to UNKNOWN sends "UNKNOWN", not the original string.
     */
    fun mapToDto(offer: MultiJourneyRouteOffer): MultiJourneyRouteOfferDto =
        MultiJourneyRouteOfferDto(
            offerID = offer.offerId,
            offerValidTo = offer.offerValidTo.toString(),
            novaProductNumber = offer.novaProductNumber,
            productName = offer.productName,
            validFrom = offer.validFrom.toString(),
            validTo = offer.validTo.toString(),
            price = offer.price,
            isSaverTicket = offer.isSaverTicket,
            tripInfoText = null,
            tripInfoDirect = null,
            travellerInformation = TravellerInformationMapper.mapToDto(offer.travellerInformation),
            mediaTypeCode = offer.mediaTypeCode?.name,
            customerSegment = offer.customerSegment?.let { CustomerSegmentMapper.mapToDto(it) },
            contractInformation = offer.contractInformation?.let { ContractInformationMapper.mapToDto(it) },
            productTypeCode = offer.productTypeCode.name,
            origin = offer.origin,
            destination = offer.destination,
            vias = offer.vias,
            usageDuration = UsageDurationMapper.mapToDto(offer.usageDuration),
            tripTypeCode = offer.tripTypeCode.name,
            numJourneys = offer.numJourneys,
        )
}
