/*
 * Receives a trip-search response from Gson: each property is filled from the JSON key in its
 * annotation, and the Trip array becomes a list of TripDto objects.
 */
package ch.bls.vbe.data.model.hafas.trip

import com.google.gson.annotations.SerializedName as c_2

data class TripListDto(
    @field:c_2("Trip")
    val trips: List<TripDto>,
    @field:c_2("scrB")
    val scrB: String?,
    @field:c_2("scrF")
    val scrF: String?,
    @field:c_2("scrReturnB")
    val scrReturnB: String?,
    @field:c_2("scrReturnF")
    val scrReturnF: String?,
    @field:c_2("serverVersion")
    val serverVersion: String,
    @field:c_2("dialectVersion")
    val dialectVersion: String,
    @field:c_2("version")
    val version: String?,
    @field:c_2("errorCode")
    val errorCode: String?,
    @field:c_2("errorText")
    val errorText: String?
)
