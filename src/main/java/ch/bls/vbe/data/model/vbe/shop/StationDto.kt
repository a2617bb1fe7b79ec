/*
 * Gson-bound station: UIC code, name and an optional ViaStationSeparator.
 */
package ch.bls.vbe.data.model.vbe.shop

import com.google.gson.annotations.SerializedName as c_2

data class StationDto(
    @c_2("uicCode")
    val uicCode: Int,
    @c_2("name")
    val name: String,
    @c_2("prependSeparator")
    val prependSeparator: ViaStationSeparator?,

)
