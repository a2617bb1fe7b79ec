/*
 * Converts a single trip between its DTO and the domain Trip, passing the leg list through
 * LegListMapper and copying the other five values in constructor order.
 */
package ch.bls.vbe.data.model.hafas.trip

import ch.bls.vbe.domain.model.hafas.tripV2.Trip

object TripMapper {
    fun mapFromDto(dto: TripDto) = Trip(
        LegListMapper.mapFromDto(dto.legList),
        dto.idx,
        dto.tripId,
        dto.ctxRecon,
        dto.duration,
        dto.rawContent
    )

    fun mapToDto(trip: Trip) = TripDto(
        LegListMapper.mapToDto(trip.legList),
        trip.idx,
        trip.tripId,
        trip.ctxRecon,
        trip.duration,
        trip.rawContent
    )
}
