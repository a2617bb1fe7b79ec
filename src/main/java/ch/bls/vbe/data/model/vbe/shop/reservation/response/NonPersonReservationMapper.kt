/*
 * Converts between the JSON reservation DTO and the domain NonPersonReservation in both
 * directions. Person, status and traveller information are handed to their own mappers. Date
 * strings are parsed with Joda LocalDateTime and written back with toString. customTicketName has
 * no DTO field, so it is supplied on the way in and dropped on the way out.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.PersonMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusMapper
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.NonPersonReservation
import org.joda.time.LocalDateTime

object NonPersonReservationMapper {
    /**
     * validFrom and validTo must be text that Joda LocalDateTime accepts, or its constructor
     * throws IllegalArgumentException. Only productTypeCode failures are caught here. Null
     * optional dates stay null through the safe calls.
     */
    fun mapFromDto(
        dto: NonPersonReservationDto,
        customTicketName: String?
    ): NonPersonReservation {
        return NonPersonReservation(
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
            customTicketName = customTicketName,
            productTypeCode = try {
                // valueOf needs the exact, case-sensitive name of a ProductTypeCode constant, and
                // throws IllegalArgumentException otherwise.
                ProductTypeCode.valueOf(dto.productTypeCode)
            } catch (e: IllegalArgumentException) {
                // A code the enum doesn't know becomes null and then UNKNOWN. Mapping back then
                // writes the text UNKNOWN, not the server's original code.
                null
            } ?: ProductTypeCode.UNKNOWN,
            additionGtcAccepted = dto.additionalAgbAcceptedDate?.let { LocalDateTime(it) },

            )
    }

    /**
     * Joda toString gives ISO text that mapFromDto's constructor reads back. customTicketName is
     * not carried over.
     */
    fun mapToDto(reservation: NonPersonReservation): NonPersonReservationDto {
        return NonPersonReservationDto(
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
            productTypeCode = reservation.productTypeCode.name,
            additionalAgbAcceptedDate = reservation.additionGtcAccepted?.toString(),

        )
    }
}
