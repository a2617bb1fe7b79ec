/*
 * Copies a leg note field by field between LegNoteDto and the domain LegNote, in both directions.
 * It does no parsing and adds no defaults, so nulls pass through as nulls.
 */
package ch.bls.vbe.data.model.hafas.trip

import ch.bls.vbe.domain.model.hafas.tripV2.LegNote

object LegNoteMapper {
    fun mapFromDto(dto: LegNoteDto): LegNote {
        return LegNote(
            routeIdxTo = dto.routeIdxTo,
            routeIdxFrom = dto.routeIdxFrom,
            type = dto.type,
            priority = dto.priority,
            value = dto.value,
            key = dto.key
        )
    }
    
    /**
     * This mirrors mapFromDto field for field, so a round trip keeps every value.
     */
    fun mapToDto(legNote: LegNote): LegNoteDto {
        return LegNoteDto(
            routeIdxTo = legNote.routeIdxTo,
            routeIdxFrom = legNote.routeIdxFrom,
            type = legNote.type,
            priority = legNote.priority,
            value = legNote.value,
            key = legNote.key
        )
    }
}
