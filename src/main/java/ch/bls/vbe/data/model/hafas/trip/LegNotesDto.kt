/*
 * Wraps a leg's JSON Note array, which may be absent.
 */
package ch.bls.vbe.data.model.hafas.trip

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

data class LegNotesDto(
    @c_2("Note") val notes: List<LegNoteDto>?,
): Serializable
