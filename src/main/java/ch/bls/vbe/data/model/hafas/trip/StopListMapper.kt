/*
 * Converts a whole stop list between its data and domain forms. A null input gives null, and
 * otherwise each element goes through StopMapper in its list order.
 */
package ch.bls.vbe.data.model.hafas.trip

import ch.bls.vbe.domain.model.hafas.tripV2.Stop
import ch.bls.vbe.domain.model.hafas.tripV2.StopList

object StopListMapper {
    fun mapFromDto(dto: StopListDto?): StopList? {
        return when (dto) {
            null -> null
            else -> StopList(stops = dto.stops.map { StopMapper.mapFromDto(it) })
        }
    }

    fun mapToDto(stopList: StopList?): StopListDto? {
        return when (stopList) {
            null -> null
            else -> StopListDto(stops = stopList.stops.map { StopMapper.mapToDto(it) })
        }
    }
}
