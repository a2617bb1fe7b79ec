/*
 * Converts between the multi-journey zone offer DTO and the domain MultiJourneyZoneOffer, in both
 * directions. Nested objects go through their own mappers, date strings through Joda
 * LocalDateTime, and code strings through enum lookups. Trip info text and its direct flag have no
 * place in the domain model. They are dropped when reading and written as null when converting
 * back.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationMapper
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.data.model.vbe.shop.UsageDurationMapper
import ch.bls.vbe.data.model.vbe.shop.ZoneInformationMapper
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyZoneOffer
import org.joda.time.LocalDateTime

object MultiJourneyZoneOfferMapper {
    /**
     * Joda's LocalDateTime constructor throws IllegalArgumentException on an unparseable date
     * string, and this mapper does not catch it. An unrecognised media type becomes null. An
     * unrecognised product type, for example "FOO", makes valueOf throw, yields null and falls
     * back to ProductTypeCode.UNKNOWN.
     */
    fun mapFromDto(dto: MultiJourneyZoneOfferDto) = MultiJourneyZoneOffer(
        dto.offerID,
        LocalDateTime(dto.offerValidTo),
        dto.novaProductNumber,
        dto.productName,
        LocalDateTime(dto.validFrom),
        LocalDateTime(dto.validTo),
        dto.price,
        dto.isSaverTicket,
        TravellerInformationMapper.mapFromDto(dto.travellerInformation),
        UsageDurationMapper.mapFromDto(dto.usageDuration),
        dto.numJourneys,
        dto.mediaTypeCode?.let { try { MediaTypeCode.valueOf(it) } catch (e: IllegalArgumentException) { null } },
        dto.customerSegment?.let { CustomerSegmentMapper.mapFromDto(it) },
        dto.contractInformation?.let { ContractInformationMapper.mapFromDto(it) },
        try { ProductTypeCode.valueOf(dto.productTypeCode) } catch (e: IllegalArgumentException) { null } ?: ProductTypeCode.UNKNOWN,
        ZoneInformationMapper.mapFromDto(dto.zoneInformation)
    )

    /**
     * Dates come back as LocalDateTime.toString() ISO text. An offer whose product type fell back
     * to UNKNOWN is sent as "UNKNOWN", not as the code that was originally received.
     */
    fun mapToDto(offer: MultiJourneyZoneOffer) = MultiJourneyZoneOfferDto(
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
        offer.customerSegment?.let { CustomerSegmentMapper.mapToDto(it) },
        offer.contractInformation?.let { ContractInformationMapper.mapToDto(it) },
        offer.productTypeCode.name,
        ZoneInformationMapper.mapToDto(offer.zoneInformation),
        UsageDurationMapper.mapToDto(offer.usageDuration),
        offer.numJourneys
    )
}
