/*
 * Converts route reservations between the wire DTO and the domain model in both directions.
 * mapFromDto parses string timestamps into Joda LocalDateTime, turns code strings into enums, and
 * hands nested person, status, traveller and station objects to their own mappers. mapToDto
 * reverses each step with toString and enum names. customTicketName has no DTO field, so mapToDto
 * drops it and each mapFromDto call must supply it again.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.PersonMapper
import ch.bls.vbe.data.model.vbe.shop.StationMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusMapper
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.RouteReservation

import org.joda.time.LocalDateTime

object RouteReservationMapper {

    /**
     * Joda's string constructor expects ISO-style text, so a malformed validFrom, validTo or
     * non-null optional timestamp throws and aborts the whole mapping. Null optional dates stay
     * null.
     */
    fun mapFromDto(dto: RouteReservationDto, customTicketName: String?): RouteReservation {
        return RouteReservation(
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
            origin = StationMapper.mapFromDto(dto.origin),
            destination = StationMapper.mapFromDto(dto.destination),
            vias = dto.vias.map { StationMapper.mapFromDto(it) },
            // Unrecognised codes fall back to the enum's unknown entry
            tripTypeCode = try {
                // valueOf needs the exact constant name, so a code that differs only in letter
                // case also ends up as UNKOWN.
                TripTypeCode.valueOf(dto.tripTypeCode)
            } catch (e: IllegalArgumentException) {
                null
            } ?: TripTypeCode.UNKOWN,
            productTypeCode = try {
                // For an unmatched product code, valueOf throws IllegalArgumentException, the
                // catch yields null, and the elvis operator substitutes ProductTypeCode.UNKNOWN.
                ProductTypeCode.valueOf(dto.productTypeCode)
            } catch (e: IllegalArgumentException) {
                null
            } ?: ProductTypeCode.UNKNOWN,
            additionGtcAccepted = dto.additionalAgbAcceptedDate?.let { LocalDateTime(it) },
            customTicketName = customTicketName
        )
    }

    /**
     * After a fallback, the enum name written back is UNKOWN or UNKNOWN, not the code first
     * received. Timestamps come back in LocalDateTime's ISO toString form, which includes
     * milliseconds and so may not match the incoming text.
     */
    fun mapToDto(reservation: RouteReservation): RouteReservationDto {
        return RouteReservationDto(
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
            origin = StationMapper.mapToDto(reservation.origin),
            destination = StationMapper.mapToDto(reservation.destination),
            vias = reservation.vias.map { StationMapper.mapToDto(it) },
            tripTypeCode = reservation.tripTypeCode.name,
            productTypeCode = reservation.productTypeCode.name,
            additionalAgbAcceptedDate = reservation.additionGtcAccepted?.toString()
        )
    }
}
