/*
 * Converts between the multi-journey route reservation DTO and its domain model, in both
 * directions. mapFromDto parses the date strings into Joda LocalDateTime values and turns the code
 * strings into enums. It hands person, status, traveller and usage-duration objects to their own
 * mappers. mapToDto reverses each step with toString and the enum name, and price and stations
 * pass through unchanged both ways.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.PersonMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.data.model.vbe.shop.UsageDurationMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusMapper
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyRouteReservation
import org.joda.time.LocalDateTime

object MultiJourneyRouteReservationDtoMapper {

    /**
     * customTicketName has no DTO counterpart: the caller supplies it, and mapToDto drops it.
     * validFrom and validTo are parsed without a null check, so a string that LocalDateTime cannot
     * parse makes the whole mapping throw. The nullable date fields simply map null to null.
     */
    fun mapFromDto(
        dto: MultiJourneyRouteReservationDto,
        customTicketName: String?
    ) = MultiJourneyRouteReservation(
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
        origin = dto.origin,
        destination = dto.destination,
        vias = dto.vias,
        usageDuration = UsageDurationMapper.mapFromDto(dto.usageDuration),
        // Codes that match no enum constant fall back to the unknown value
        tripTypeCode = try {
            // valueOf matches the exact constant name and is case-sensitive. For example, a code
            // that differs from a constant name only in letter case raises
            // IllegalArgumentException, the catch yields null, and the elvis operator substitutes
            // UNKOWN.
            TripTypeCode.valueOf(dto.tripTypeCode)
        } catch (e: IllegalArgumentException) {
            null
        } ?: TripTypeCode.UNKOWN,
        customTicketName = customTicketName,
        productTypeCode = try {
            // Product type codes follow the same fallback, ending at ProductTypeCode.UNKNOWN
            // instead.
            ProductTypeCode.valueOf(dto.productTypeCode)
        } catch (e: IllegalArgumentException) {
            null
        } ?: ProductTypeCode.UNKNOWN,
        additionGtcAccepted = dto.additionalAgbAcceptedDate?.let { LocalDateTime(it) }
    )

    /**
     * Codes are written back by enum name, so a code that fell back to the unknown value is sent
     * as that constant's name rather than the string first received. Dates become Joda's ISO-8601
     * toString form, which the LocalDateTime constructor in mapFromDto parses again.
     */
    fun mapToDto(reservation: MultiJourneyRouteReservation) = MultiJourneyRouteReservationDto(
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
        origin = reservation.origin,
        destination = reservation.destination,
        vias = reservation.vias,
        usageDuration = UsageDurationMapper.mapToDto(reservation.usageDuration),
        tripTypeCode = reservation.tripTypeCode.name,
        productTypeCode = reservation.productTypeCode.name,
        additionalAgbAcceptedDate = reservation.additionGtcAccepted?.toString()
    )
}
