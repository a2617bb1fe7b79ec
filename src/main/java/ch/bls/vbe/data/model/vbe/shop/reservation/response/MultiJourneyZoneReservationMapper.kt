/*
 * Converts multi-journey zone reservations between the wire DTO and the domain model in both
 * directions, handing nested person, status, traveller, zone and usage objects to their own
 * mappers. Inbound, date strings become Joda LocalDateTime values and the product type string
 * becomes a ProductTypeCode, and outbound both are turned back into strings. The two directions
 * are not a full round trip: customTicketName comes only from the caller and mapToDto drops it,
 * and unrecognised product codes come back as UNKNOWN.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.PersonMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.data.model.vbe.shop.UsageDurationMapper
import ch.bls.vbe.data.model.vbe.shop.ZoneInformationMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusMapper
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyZoneReservation

import org.joda.time.LocalDateTime

object MultiJourneyZoneReservationMapper {

    /**
     * LocalDateTime(String) parses ISO text and throws IllegalArgumentException on a malformed
     * validFrom or validTo, and that exception is not caught here, unlike the one for
     * productTypeCode. Null optional dates stay null through let.
     */
    fun mapFromDto(dto: MultiJourneyZoneReservationDto, customTicketName: String?): MultiJourneyZoneReservation {
        return MultiJourneyZoneReservation(
            reservationId = dto.reservationId,
            novaProductNumber = dto.novaProductNumber,
            productName = dto.productName,
            validFrom = LocalDateTime(dto.validFrom),
            validTo = LocalDateTime(dto.validTo),
            price = dto.price,
            person = PersonMapper.mapFromDto(dto.person),
            reservationStatus = ReservationStatusMapper.mapFromDto(dto.reservationStatus),
            isSaverTicket = dto.isSaverTicket,
            tripInfoText = dto.tripInfoText,
            tripInfoDirect = dto.tripInfoDirect,
            isRefunded = dto.isRefunded,
            eSavPossibleUntil = dto.eSavPossibleUntil?.let { LocalDateTime(it) },
            travellerInformation = TravellerInformationMapper.mapFromDto(dto.travellerInformation),
            zoneInformation = ZoneInformationMapper.mapFromDto(dto.zoneInformation),
            usageDuration = UsageDurationMapper.mapFromDto(dto.usageDuration),
            customTicketName = customTicketName,
            // Unrecognised codes fall back to UNKNOWN
            productTypeCode = try {
                // enumValueOf matches the exact constant name and is case-sensitive, so a code
                // that differs from a constant name only in letter case still throws and ends up
                // as UNKNOWN.
                enumValueOf<ProductTypeCode>(dto.productTypeCode)
            } catch (e: IllegalArgumentException) {
                null
            } ?: ProductTypeCode.UNKNOWN,
            additionGtcAccepted = dto.additionalAgbAcceptedDate?.let { LocalDateTime(it) }
        )
    }

    /**
     * All dates are written with LocalDateTime.toString, the ISO pattern yyyy-MM-ddTHH:mm:ss.SSS,
     * which LocalDateTime(String) in mapFromDto reads back. The product code is written as the
     * enum name, so a value that was read in as UNKNOWN is sent out as "UNKNOWN" and not as its
     * original text.
     */
    fun mapToDto(reservation: MultiJourneyZoneReservation): MultiJourneyZoneReservationDto {
        return MultiJourneyZoneReservationDto(
            reservationId = reservation.reservationId,
            novaProductNumber = reservation.novaProductNumber,
            productName = reservation.productName,
            validFrom = reservation.validFrom.toString(),
            validTo = reservation.validTo.toString(),
            price = reservation.price,
            person = PersonMapper.mapToDto(reservation.person),
            reservationStatus = ReservationStatusMapper.mapToDto(reservation.reservationStatus),
            isSaverTicket = reservation.isSaverTicket,
            tripInfoText = reservation.tripInfoText,
            tripInfoDirect = reservation.tripInfoDirect,
            isRefunded = reservation.isRefunded,
            eSavPossibleUntil = reservation.eSavPossibleUntil?.toString(),
            travellerInformation = TravellerInformationMapper.mapToDto(reservation.travellerInformation),
            zoneInformation = ZoneInformationMapper.mapToDto(reservation.zoneInformation),
            usageDuration = UsageDurationMapper.mapToDto(reservation.usageDuration),
            productTypeCode = reservation.productTypeCode.name,
            additionalAgbAcceptedDate = reservation.additionGtcAccepted?.toString()
        )
    }
}
