/*
 * Converts between the offer DTO and the domain RouteWithZonesOffer in both directions. Reading
 * parses the date strings with Joda LocalDateTime, turns code strings into enum constants by exact
 * name, and hands the nested traveller, segment, contract, station and zone objects to their own
 * mappers. Writing reverses each step with toString and enum names. tripInfoText and
 * tripInfoDirect are not carried into the domain object, and come back as null when it is written
 * out again.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.CityZoneTypeMapper
import ch.bls.vbe.data.model.vbe.shop.ContractInformationMapper
import ch.bls.vbe.data.model.vbe.shop.CustomerSegmentMapper
import ch.bls.vbe.data.model.vbe.shop.StationMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.RouteWithZonesOffer
import org.joda.time.LocalDateTime

/**
 * Holds no state, so both functions can be called in any order from any thread.
 */
object RouteWithZonesOfferMapper {

    // Unrecognised codes become null or fall back to the UNKNOWN/UNKOWN entries
    fun mapFromDto(dto: RouteWithZonesOfferDto): RouteWithZonesOffer =
        RouteWithZonesOffer(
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
                // valueOf matches the exact constant name, so a code that differs only in letter
                // case also ends up here.
                try {
                    // A malformed offerValidTo, validFrom or validTo string throws from the
                    // LocalDateTime constructor above, because only these enum lookups are caught.
                    MediaTypeCode.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    // An unknown media code gives the same null as an absent one, so the two cases
                    // cannot be told apart afterwards.
                    null
                }
            },
            customerSegment = dto.customerSegment?.let { CustomerSegmentMapper.mapFromDto(it) },
            contractInformation = dto.contractInformation?.let { ContractInformationMapper.mapFromDto(it) },
            productTypeCode = try {
                // productTypeCode is non-null in the DTO, so an unknown value falls back to a
                // constant instead of to null.
                ProductTypeCode.valueOf(dto.productTypeCode)
            } catch (e: IllegalArgumentException) {
                // Writing this offer back sends the string "UNKNOWN", not the code that was
                // originally received.
                ProductTypeCode.UNKNOWN
            },
            origin = StationMapper.mapFromDto(dto.origin),
            destination = StationMapper.mapFromDto(dto.destination),
            vias = dto.vias.map { StationMapper.mapFromDto(it) },
            cityZoneType = CityZoneTypeMapper.mapFromDto(dto.cityZoneType),
            tripTypeCode = try {
                // Same lookup rule as for the product type: an unknown or mis-cased trip code does
                // not abort the mapping.
                TripTypeCode.valueOf(dto.tripTypeCode)
            } catch (e: IllegalArgumentException) {
                // The constant is used under its spelling as it stands, and that spelling is what
                // mapToDto writes back.
                TripTypeCode.UNKOWN
            }
        )

    /**
     * Dates are written with LocalDateTime.toString, an ISO-8601 local date-time with
     * milliseconds, so the text can differ from the string first received while still parsing back
     * to the same value.
     */
    fun mapToDto(offer: RouteWithZonesOffer): RouteWithZonesOfferDto =
        RouteWithZonesOfferDto(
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
            customerSegment = offer.customerSegment?.let { CustomerSegmentMapper.mapToDto(it) },
            contractInformation = offer.contractInformation?.let { ContractInformationMapper.mapToDto(it) },
            productTypeCode = offer.productTypeCode.name,
            tripInfoText = null,
            tripInfoDirect = null,
            origin = StationMapper.mapToDto(offer.origin),
            destination = StationMapper.mapToDto(offer.destination),
            vias = offer.vias.map { StationMapper.mapToDto(it) },
            cityZoneType = CityZoneTypeMapper.mapToDto(offer.cityZoneType),
            tripTypeCode = offer.tripTypeCode.name
        )

}
