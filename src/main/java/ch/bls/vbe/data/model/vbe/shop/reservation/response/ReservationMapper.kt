/*
 * Converts reservations between the string-based ReservationDto and the domain Reservation. Dates
 * are parsed into Joda LocalDateTime on the way in and written back with toString on the way out.
 * Nested person, status and traveller parts go through their own mappers. customTicketName exists
 * only on the domain side.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.PersonMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusMapper
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.Reservation
import org.joda.time.LocalDateTime

object ReservationMapper {
    /**
     * Arguments are positional, so they must follow the Reservation constructor order. A malformed
     * validFrom or validTo makes Joda throw, while the two optional dates stay null when absent.
     */
    fun mapFromDto(
        dto: ReservationDto,
        customTicketName: String?
    ): Reservation {
        return Reservation(
            dto.reservationId,
            dto.novaProductNumber,
            dto.productName,
            LocalDateTime(dto.validFrom),
            LocalDateTime(dto.validTo),
            dto.price,
            PersonMapper.mapFromDto(dto.person),
            ReservationStatusMapper.mapFromDto(dto.reservationStatus),
            dto.isSaverTicket,
            dto.tripInfoText,
            dto.tripInfoDirect,
            dto.isRefunded,
            if (dto.eSavPossibleUntil != null) LocalDateTime(dto.eSavPossibleUntil) else null,
            TravellerInformationMapper.mapFromDto(dto.travellerInformation),
            customTicketName,
            // Unknown codes fall back to UNKNOWN
            try {
                // valueOf needs an exact, case-sensitive match with a constant name, so a
                // lowercase code also ends up as UNKNOWN.
                ProductTypeCode.valueOf(dto.productTypeCode)
            } catch (e: IllegalArgumentException) {
                ProductTypeCode.UNKNOWN
            },
            if (dto.additionalAgbAcceptedDate != null) LocalDateTime(
                dto.additionalAgbAcceptedDate
            ) else null
        )
    }

    /**
     * customTicketName is not carried into the DTO. An UNKNOWN product type is written as
     * "UNKNOWN" rather than the code first received.
     */
    fun mapToDto(reservation: Reservation): ReservationDto {
        // LocalDateTime.toString gives ISO text with milliseconds, which the parsing constructor
        // in mapFromDto reads back.
        return ReservationDto(
            reservation.reservationId,
            reservation.novaProductNumber,
            reservation.productName,
            reservation.validFrom.toString(),
            reservation.validTo.toString(),
            reservation.price,
            PersonMapper.mapToDto(reservation.person),
            ReservationStatusMapper.mapToDto(reservation.reservationStatus),
            reservation.isSaverTicket,
            reservation.tripInfoText,
            reservation.tripInfoDirect,
            reservation.isRefunded,
            reservation.eSavPossibleUntil?.toString(),
            TravellerInformationMapper.mapToDto(reservation.travellerInformation),
            reservation.productTypeCode.name,
            if (reservation.additionGtcAccepted == null) null else reservation.additionGtcAccepted.toString()
        )
    }
}
