/*
 * Translates between CountryWideReservationDto and the domain CountryWideReservation. On the way
 * in it parses date strings into Joda LocalDateTime and the product type string into
 * ProductTypeCode; on the way out it formats them back to strings. Person, status and traveller
 * data go through their own mappers.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.PersonMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusMapper
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.CountryWideReservation

import org.joda.time.LocalDateTime

object CountryWideReservationMapper {

    fun mapFromDto(dto: CountryWideReservationDto, customTicketName: String?) : CountryWideReservation {
        // Arguments are positional, so they must follow the constructor's parameter order;
        // validFrom and validTo share a type and would still compile if swapped. A malformed date
        // string makes the LocalDateTime constructor throw.
        return CountryWideReservation(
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
            dto.eSavPossibleUntil?.let { LocalDateTime(it) },
            TravellerInformationMapper.mapFromDto(dto.travellerInformation),
            customTicketName,
            // codes not known to the enum fall back to UNKNOWN
            try {
                // Matching is exact and case-sensitive on the constant name, so a lowercase
                // spelling of a known code also ends up as UNKNOWN.
                enumValueOf<ProductTypeCode>(dto.productTypeCode)
            } catch (e: IllegalArgumentException) {
                null
            } ?: ProductTypeCode.UNKNOWN,
            dto.additionalAgbAcceptedDate?.let { LocalDateTime(it) }
        )
    }

    fun mapToDto(reservation: CountryWideReservation): CountryWideReservationDto {
        // toString writes the full ISO form including milliseconds, so a date can differ in text
        // from what was received. A code that was read as UNKNOWN is sent back as "UNKNOWN", not
        // as the original string.
        return CountryWideReservationDto(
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
            reservation.additionGtcAccepted?.toString()
            )
    }
}
