/*
 * Converts route-with-zones reservations in both directions between the JSON DTO and the domain
 * model. Each nested object is handed to its own mapper, and the vias list is mapped element by
 * element in order. Date strings become Joda LocalDateTime values, and enum names become enum
 * constants. mapToDto writes them back with toString and name, so a mapped reservation can be
 * serialized again.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.CityZoneTypeMapper
import ch.bls.vbe.data.model.vbe.shop.PersonMapper
import ch.bls.vbe.data.model.vbe.shop.StationMapper
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusMapper
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.RouteWithZonesReservation
import org.joda.time.LocalDateTime

/**
 * Stateless singleton, so both functions can be called from anywhere without setup.
 */
object RouteWithZonesReservationMapper {
    /**
     * customTicketName does not come from the DTO, so the caller must supply it; null is passed
     * through unchanged. validFrom and validTo must hold strings the LocalDateTime constructor can
     * parse, because a failure there is not caught. The two optional dates are parsed only when
     * present and otherwise stay null.
     */
    fun mapFromDto(dto: RouteWithZonesReservationDto, customTicketName: String?): RouteWithZonesReservation {
        return with(dto) {
            RouteWithZonesReservation(
                reservationId = reservationId,
                novaProductNumber = novaProductNumber,
                productName = productName,
                validFrom = LocalDateTime(validFrom),
                validTo = LocalDateTime(validTo),
                price = price,
                person = PersonMapper.mapFromDto(person),
                reservationStatus = ReservationStatusMapper.mapFromDto(reservationStatus),
                isSaverTicket = isSaverTicket,
                tripInfoText = tripInfoText,
                tripInfoDirect = tripInfoDirect,
                isRefunded = isRefunded,
                eSavPossibleUntil = eSavPossibleUntil?.let { LocalDateTime(it) },
                travellerInformation = TravellerInformationMapper.mapFromDto(travellerInformation),
                additionGtcAccepted = additionalAgbAcceptedDate?.let { LocalDateTime(it) },
                origin = StationMapper.mapFromDto(origin),
                destination = StationMapper.mapFromDto(destination),
                vias = vias.map { StationMapper.mapFromDto(it) },
                cityZoneType = CityZoneTypeMapper.mapFromDto(cityZoneType),
                tripTypeCode = try {
                    // valueOf needs the exact, case-sensitive constant name. For an unknown code
                    // such as "foo" it throws IllegalArgumentException, the catch turns that into
                    // null, and the elvis falls back to TripTypeCode.UNKOWN, so an unexpected
                    // server value never fails the whole mapping.
                    TripTypeCode.valueOf(tripTypeCode)
                } catch (e: IllegalArgumentException) {
                    null
                } ?: TripTypeCode.UNKOWN,
                productTypeCode = try {
                    // Same fallback as above: an unrecognised product type code ends up as
                    // ProductTypeCode.UNKNOWN.
                    ProductTypeCode.valueOf(productTypeCode)
                } catch (e: IllegalArgumentException) {
                    null
                } ?: ProductTypeCode.UNKNOWN,
                customTicketName = customTicketName
            )
        }
    }

    /**
     * Joda's toString writes ISO-8601 text, which the constructor in mapFromDto reads back.
     * customTicketName has no DTO field and is dropped here. A code that fell back to an unknown
     * constant is written out as that constant's name, not as the server's original string.
     */
    fun mapToDto(reservation: RouteWithZonesReservation): RouteWithZonesReservationDto {
        return with(reservation) {
            RouteWithZonesReservationDto(
                reservationId = reservationId,
                novaProductNumber = novaProductNumber,
                productName = productName,
                validFrom = validFrom.toString(),
                validTo = validTo.toString(),
                price = price,
                person = PersonMapper.mapToDto(person),
                reservationStatus = ReservationStatusMapper.mapToDto(reservationStatus),
                isSaverTicket = isSaverTicket,
                tripInfoText = tripInfoText,
                tripInfoDirect = tripInfoDirect,
                isRefunded = isRefunded,
                eSavPossibleUntil = eSavPossibleUntil?.toString(),
                travellerInformation = TravellerInformationMapper.mapToDto(travellerInformation),
                additionalAgbAcceptedDate = additionGtcAccepted?.toString(),
                origin = StationMapper.mapToDto(origin),
                destination = StationMapper.mapToDto(destination),
                vias = vias.map { StationMapper.mapToDto(it) },
                cityZoneType = CityZoneTypeMapper.mapToDto(cityZoneType),
                tripTypeCode = tripTypeCode.name,
                productTypeCode = productTypeCode.name
            )
        }
    }
}
