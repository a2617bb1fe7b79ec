/*
 * Converts a whole trip-search result between the Gson DTO and the domain TripList, mapping each
 * trip through TripMapper and copying the other nine values unchanged.
 */
package ch.bls.vbe.data.model.hafas.trip

import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.domain.model.hafas.tripV2.TripList

object TripListMapper {
    /**
     * Arguments are positional, so they must follow TripList's constructor order; the four scr
     * strings share a type, so a swap would still compile.
     */
    fun mapFromDto(dto: TripListDto) = TripList(
        dto.trips.map { TripMapper.mapFromDto(it) },
        dto.scrB,
        dto.scrF,
        dto.scrReturnB,
        dto.scrReturnF,
        dto.serverVersion,
        dto.dialectVersion,
        dto.version,
        dto.errorCode,
        dto.errorText
    )

    fun mapToDto(tripList: TripList) = TripListDto(
        tripList.trips.map { TripMapper.mapToDto(it) },
        tripList.scrB,
        tripList.scrF,
        tripList.scrReturnB,
        tripList.scrReturnF,
        tripList.serverVersion,
        tripList.dialectVersion,
        tripList.version,
        tripList.errorCode,
        tripList.errorText,
    )
}
