/*
 * Copies a stop field by field between StopDto and the domain Stop, with the notes converted
 * through LegNotesMapper. The two methods mirror each other.
 */
package ch.bls.vbe.data.model.hafas.trip

import ch.bls.vbe.domain.model.hafas.tripV2.Stop

object StopMapper {
    fun mapFromDto(dto: StopDto): Stop {
        // Arguments are positional, so their order must match the Stop constructor. Swapping two
        // neighbouring strings, such as realDepartureDate and departureTimeString, would still
        // compile but would quietly mix up the values.
        return Stop(
            dto.name,
            dto.id,
            dto.latitude,
            dto.longitude,
            dto.extId,
            dto.departureDateString,
            dto.realDepartureDate,
            dto.departureTimeString,
            dto.realDepartureTime,
            dto.departurePrognosis,
            dto.arrivalDateString,
            dto.realArrivalDate,
            dto.arrivalTimeString,
            dto.realArrivalTime,
            dto.arrivalPrognosis,
            LegNotesMapper.mapFromDto(dto.notes),
            dto.routeIdx
        )
    }

    fun mapToDto(stop: Stop): StopDto {
        // The same positional rule holds for the StopDto constructor. Reordering its properties
        // without changing this call puts values in the wrong fields.
        return StopDto(
            stop.name,
            stop.id,
            stop.latitude,
            stop.longitude,
            stop.extId,
            stop.departureDateString,
            stop.realDepartureDate,
            stop.departureTimeString,
            stop.realDepartureTime,
            stop.departurePrognosis,
            stop.arrivalDateString,
            stop.realArrivalDate,
            stop.arrivalTimeString,
            stop.realArrivalTime,
            stop.arrivalPrognosis,
            LegNotesMapper.mapToDto(stop.notes),
            stop.routeIdx
        )
    }
}
