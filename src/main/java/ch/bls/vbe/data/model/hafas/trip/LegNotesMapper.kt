/*
 * Maps a leg's optional notes container, handling null at two levels. A null container maps to
 * null, and a container whose note list is null keeps notes null. Otherwise each note goes through
 * LegNoteMapper.
 */
package ch.bls.vbe.data.model.hafas.trip

import ch.bls.vbe.domain.model.hafas.tripV2.LegNotes

object LegNotesMapper {
    fun mapFromDto(dto: LegNotesDto?): LegNotes? {
        return dto?.let {
            LegNotes(
                notes = it.notes?.map { noteDto -> LegNoteMapper.mapFromDto(noteDto) }
            )
        }
    }
    
    fun mapToDto(legNotes: LegNotes?): LegNotesDto? {
        return legNotes?.let {
            LegNotesDto(
                notes = it.notes?.map { note -> LegNoteMapper.mapToDto(note) }
            )
        }
    }
}
