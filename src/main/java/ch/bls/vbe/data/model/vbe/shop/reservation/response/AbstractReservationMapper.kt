/*
 * Converts reservation responses between their DTO and domain forms by checking the runtime
 * subtype and handing the object to the matching per-type mapper, with one branch per reservation
 * kind in each direction. Neither method keeps any state. customTicketName only travels inbound,
 * since AbstractReservationDto declares no field for it.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.CountryWideReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyRouteReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyZoneReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.NonPersonReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.Reservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.RouteReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.RouteWithZonesReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.ZoneReservation

class AbstractReservationMapper {

    /**
     * Branches are tested top to bottom and the first matching subtype wins, so a DTO class that
     * extends another listed DTO must appear before its parent to reach its own mapper.
     */
    fun mapFromDto(abstractReservationDto: AbstractReservationDto, customTicketName: String?): AbstractReservation {
        // Any subtype not listed falls to the else branch, whose cast succeeds only for a
        // ReservationDto and otherwise throws ClassCastException.
        return when(abstractReservationDto) {
            is ReservationDto -> ReservationMapper.mapFromDto(abstractReservationDto, customTicketName)
            is RouteReservationDto -> RouteReservationMapper.mapFromDto(abstractReservationDto, customTicketName)
            is ZoneReservationDto -> ZoneReservationMapper.mapFromDto(abstractReservationDto, customTicketName)
            is RouteWithZonesReservationDto -> RouteWithZonesReservationMapper.mapFromDto(abstractReservationDto, customTicketName)
            is CountryWideReservationDto -> CountryWideReservationMapper.mapFromDto(abstractReservationDto, customTicketName)
            is NonPersonReservationDto -> NonPersonReservationMapper.mapFromDto(abstractReservationDto, customTicketName)
            is MultiJourneyZoneReservationDto ->
                MultiJourneyZoneReservationMapper.mapFromDto(abstractReservationDto, customTicketName)
            is MultiJourneyRouteReservationDto ->
                MultiJourneyRouteReservationDtoMapper.mapFromDto(abstractReservationDto, customTicketName)
            else -> ReservationMapper.mapFromDto(abstractReservationDto as ReservationDto, customTicketName)
        }
    }

    /**
     * Mirrors mapFromDto over the domain types, with the same first-match ordering and the same
     * cast in the else branch; the per-type mapper decides how dates and codes are written back as
     * strings.
     */
    fun mapToDto(abstractReservation: AbstractReservation): AbstractReservationDto {
        return when(abstractReservation) {
            is Reservation -> ReservationMapper.mapToDto(abstractReservation)
            is RouteReservation -> RouteReservationMapper.mapToDto(abstractReservation)
            is ZoneReservation -> ZoneReservationMapper.mapToDto(abstractReservation)
            is RouteWithZonesReservation -> RouteWithZonesReservationMapper.mapToDto(abstractReservation)
            is CountryWideReservation -> CountryWideReservationMapper.mapToDto(abstractReservation)
            is NonPersonReservation -> NonPersonReservationMapper.mapToDto(abstractReservation)
            is MultiJourneyZoneReservation -> MultiJourneyZoneReservationMapper.mapToDto(abstractReservation)
            is MultiJourneyRouteReservation -> MultiJourneyRouteReservationDtoMapper.mapToDto(abstractReservation)
            else -> ReservationMapper.mapToDto(abstractReservation as Reservation)
        }
    }
}
