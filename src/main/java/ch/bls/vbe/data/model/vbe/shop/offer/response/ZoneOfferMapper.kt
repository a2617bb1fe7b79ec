/*
 * Converts zone offers in both directions between the Gson DTO and the domain `ZoneOffer`. Nested
 * parts go through their own mappers. Timestamps cross as Joda `LocalDateTime` parsed from, or
 * printed to, strings. Enum codes are looked up by exact constant name. The trip info fields exist
 * only on the DTO side, so a round trip always loses them.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.ContractInformationMapper
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentMapper
import ch.bls.vbe.data.model.vbe.shop.StationMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.data.model.vbe.shop.UsageDurationMapper
import ch.bls.vbe.data.model.vbe.shop.ZoneInformationMapper
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.ZoneOffer
import org.joda.time.LocalDateTime

object ZoneOfferMapper {
    /**
     * Each date string goes through `LocalDateTime(Object)`, and a malformed one throws out of
     * this call. An unknown media type code becomes null. An unknown product type code falls back
     * to `UNKNOWN`, so a `productTypeCode` of "FOO" makes `valueOf` throw, the catch returns null,
     * and the elvis yields `UNKNOWN`. `tripInfoText` and `tripInfoDirect` are read from the DTO by
     * nothing here.
     */
    fun mapFromDto(dto: ZoneOfferDto): ZoneOffer = ZoneOffer (
        offerId = dto.offerID,
        offerValidTo = LocalDateTime(dto.offerValidTo),
        novaProductNumber = dto.novaProductNumber,
        productName = dto.productName,
        validFrom = LocalDateTime(dto.validFrom),
        validTo = LocalDateTime(dto.validTo),
        price = dto.price,
        isSaverTicket = dto.isSaverTicket,
        travellerInformation = TravellerInformationMapper.mapFromDto(dto.travellerInformation),
        mediaTypeCode = dto.mediaTypeCode?.run { try { MediaTypeCode.valueOf(this) } catch (ex: java.lang.IllegalArgumentException) { null } },
        customerSegment = dto.customerSegment?.run { CustomerSegmentMapper.mapFromDto(this) },
        contractInformation = dto.contractInformation?.run { ContractInformationMapper.mapFromDto(this) },
        productTypeCode = (dto.productTypeCode.run { try { ProductTypeCode.valueOf(this) } catch (ex: java.lang.IllegalArgumentException) { null } } ?: ProductTypeCode.UNKNOWN),

        origin =  dto.origin?.run { StationMapper.mapFromDto(this) },
        zoneInformation = ZoneInformationMapper.mapFromDto(dto.zoneInformation),
        usageDuration = UsageDurationMapper.mapFromDto(dto.usageDuration)
    )

    /**
     * Dates are printed through Joda's ISO `toString`, in the `yyyy-MM-ddTHH:mm:ss.SSS` form.
     * Enums become their constant names. Both trip info fields are set to null, so
     * `tripInfoDirect` does not keep its `true` default. A `productTypeCode` that was `UNKNOWN` is
     * written out as "UNKNOWN", not as the string that was first received.
     */
    fun mapToDto(offer: ZoneOffer): ZoneOfferDto = ZoneOfferDto (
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
        customerSegment = offer.customerSegment?.run { CustomerSegmentMapper.mapToDto(this) },
        contractInformation = offer.contractInformation?.run { ContractInformationMapper.mapToDto(this) },
        productTypeCode = offer.productTypeCode.name,

        origin = offer.origin?.run { StationMapper.mapToDto(this) },
        zoneInformation = ZoneInformationMapper.mapToDto(offer.zoneInformation),
        usageDuration = UsageDurationMapper.mapToDto(offer.usageDuration)
    )
}
