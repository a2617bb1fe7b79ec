/*
 * Converts one leg between its JSON shape and the domain Leg. Endpoints, products, stops and notes
 * go to their own mappers, and scalar fields are copied unchanged. The only real logic turns the
 * category and type strings into enums and back.
 */
package ch.bls.vbe.data.model.hafas.trip

import ch.bls.vbe.domain.model.hafas.tripV2.Leg
import ch.bls.vbe.domain.model.hafas.tripV2.LegCategory
import ch.bls.vbe.domain.model.hafas.tripV2.LegType

object LegMapper {
    fun mapFromDto(dto: LegDto): Leg {
        return Leg(
            origin = OriginDestTypeMapper.mapFromDto(dto.origin),
            destination = OriginDestTypeMapper.mapFromDto(dto.destination),
            products = dto.products?.map { ProductTypeMapper.mapFromDto(it) },
            stopList = StopListMapper.mapFromDto(dto.stopList),
            idx = dto.idx,
            name = dto.name,
            category = dto.category?.let {
                // A null category stays null. A string that matches no LegCategory constant name
                // exactly becomes UNKNOWN instead of throwing, since valueOf is case-sensitive.
                try {
                    LegCategory.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    LegCategory.UNKNOWN
                }
            },
            number = dto.number,
            type = try {
                // type is non-null, so every leg gets an enum: any unmatched string falls back to
                // LegType.UNKNOWN.
                LegType.valueOf(dto.type)
            } catch (e: IllegalArgumentException) {
                LegType.UNKNOWN
            },
            cancelled = dto.cancelled,
            reachable = dto.reachable,
            direction = dto.direction,
            walkDurationString = dto.walkDurationString,
            noteList = LegNotesMapper.mapFromDto(dto.noteList)
        )
    }
    
    /**
     * Enums are written back as their constant names, so a type that was mapped to UNKNOWN
     * serialises as "UNKNOWN" rather than the string first received.
     */
    fun mapToDto(leg: Leg): LegDto {
        return LegDto(
            origin = OriginDestTypeMapper.mapToDto(leg.origin),
            destination = OriginDestTypeMapper.mapToDto(leg.destination),
            products = leg.products?.map { ProductTypeMapper.mapToDto(it) },
            stopList = StopListMapper.mapToDto(leg.stopList),
            idx = leg.idx,
            name = leg.name,
            category = leg.category?.name,
            number = leg.number,
            type = leg.type.name,
            cancelled = leg.cancelled,
            reachable = leg.reachable,
            direction = leg.direction,
            walkDurationString = leg.walkDurationString,
            noteList = LegNotesMapper.mapToDto(leg.noteList)
        )
    }
}
