/*
 * Maps stations between DTO and domain form using only UIC code and name.
 */
package ch.bls.vbe.data.model.vbe.shop

import ch.bls.vbe.domain.model.vbe.shop.offer.Station

object StationMapper {
    fun mapFromDto(stationDto: StationDto): Station {
        return Station(
            uicCode = stationDto.uicCode,
            name = stationDto.name
        )
    }

    /**
     * prependSeparator is always null here, so it is lost on a round trip.
     */
    fun mapToDto(station: Station): StationDto {
        return StationDto(
            uicCode = station.uicCode,
            name = station.name,
            prependSeparator = null
        )
    }
}
