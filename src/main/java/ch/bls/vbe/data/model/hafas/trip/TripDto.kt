/*
 * Holds one trip as read from JSON, with a required leg list. ctxRecon is nullable but has no
 * default, so every constructor call must pass it.
 */
package ch.bls.vbe.data.model.hafas.trip

import com.google.gson.annotations.SerializedName as c_2

data class TripDto(
    @c_2("LegList")
    val legList: LegListDto,
    @c_2("idx")
    val idx: Int? = null,
    @c_2("tripId")
    val tripId: String? = null,
    @c_2("ctxRecon")
    val ctxRecon: String?,
    @c_2("duration")
    val duration: String? = null,
    @c_2("rawContent")
    val rawContent: String? = null
)
