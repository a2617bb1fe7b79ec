/*
 * Converts zone reservations between the wire DTO and the domain ZoneReservation, in both
 * directions. Nested parts go to their own mappers, and date strings are parsed into Joda
 * LocalDateTime and written back with toString. The product type code travels as an enum name
 * string. The two directions are not symmetric: customTicketName is supplied from outside when
 * reading and is dropped when writing, and unknown type codes become UNKNOWN.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.PersonMapper
import ch.bls.vbe.data.model.vbe.shop.StationMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.data.model.vbe.shop.UsageDurationMapper
import ch.bls.vbe.data.model.vbe.shop.ZoneInformationMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusMapper
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.ZoneReservation

import org.joda.time.LocalDateTime

/**
 * Mapper for [ZoneReservationDto].
 */
object ZoneReservationMapper {
    /**
     * Map from [ZoneReservationDto] to [ZoneReservation].
     * @param dto [ZoneReservationDto]
     * @param customTicketName [String]
     * @return [ZoneReservation]
     */
    fun mapFromDto(dto: ZoneReservationDto, customTicketName: String?) : ZoneReservation {
        // validFrom and validTo must parse as Joda LocalDateTime or the constructor throws, while
        // the nullable dates are parsed only when present. A productTypeCode that matches no enum
        // constant, such as a code new to the client, makes valueOf throw
        // IllegalArgumentException. That exception is caught and the code maps to UNKNOWN instead
        // of failing the whole reservation.
        return ZoneReservation(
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
            origin = dto.origin?.let { StationMapper.mapFromDto(it) },
            zoneInformation = ZoneInformationMapper.mapFromDto(dto.zoneInformation),
            usageDuration = UsageDurationMapper.mapFromDto(dto.usageDuration),
            productTypeCode = try { ProductTypeCode.valueOf(dto.productTypeCode) } catch (e: IllegalArgumentException) { null } ?: ProductTypeCode.UNKNOWN,
            additionGtcAccepted = dto.additionalAgbAcceptedDate?.let { LocalDateTime(it) },
        )
    }

    /**
     * Map from [ZoneReservation] to [ZoneReservationDto].
     * @param reservation [ZoneReservation]
     * @return [ZoneReservationDto]
     */
    fun mapToDto(reservation: ZoneReservation) : ZoneReservationDto {
        // Dates are written with Joda's ISO toString, which LocalDateTime can parse again in
        // mapFromDto. A reservation read with an unrecognized code holds UNKNOWN, so the DTO gets
        // the string UNKNOWN and not the server's value. customTicketName has no DTO field and is
        // lost.
        return ZoneReservationDto(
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
            origin = reservation.origin?.let { StationMapper.mapToDto(it) },
            zoneInformation = ZoneInformationMapper.mapToDto(reservation.zoneInformation),
            usageDuration = UsageDurationMapper.mapToDto(reservation.usageDuration),
            productTypeCode = reservation.productTypeCode.name,
            additionalAgbAcceptedDate = reservation.additionGtcAccepted?.toString()
        )
    }
}
