/*
 * Converts a whole leg list between DTO and domain form by passing each element through LegMapper,
 * so order and size are kept.
 */
package ch.bls.vbe.data.model.hafas.trip

import ch.bls.vbe.domain.model.hafas.tripV2.LegList

object LegListMapper {
    fun mapFromDto(dto: LegListDto): LegList {
        return LegList(
            legs = dto.leg.map { LegMapper.mapFromDto(it) }
        )
    }
    
    fun mapToDto(legList: LegList): LegListDto {
        return LegListDto(
            leg = legList.legs.map { LegMapper.mapToDto(it) }
        )
    }
}
