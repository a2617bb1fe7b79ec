/*
 * One note attached to a leg. Every field is nullable, and LegNoteMapper copies each one
 * unchanged, including the routeIdxFrom and routeIdxTo integers.
 */
package ch.bls.vbe.data.model.hafas.trip

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

data class LegNoteDto(
    @c_2("routeIdxTo") val routeIdxTo: Int?,
    @c_2("routeIdxFrom") val routeIdxFrom: Int?,
    @c_2("type") val type: String?,
    @c_2("priority") val priority: Int?,
    @c_2("value") val value: String?,
    @c_2("key") val key: String?,
): Serializable
