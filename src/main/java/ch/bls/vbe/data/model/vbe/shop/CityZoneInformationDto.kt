/*
 * Gson-bound origin and destination zone information; a side missing from the payload stays null.
 */
package ch.bls.vbe.data.model.vbe.shop

import com.google.gson.annotations.SerializedName as c_2

data class CityZoneInformationDto(
    @c_2("zoneInformationOrigin")
    val zoneInformationOrigin: ZoneInformationDto? = null,
    @c_2("zoneInformationDestination")
    val zoneInformationDestination: ZoneInformationDto? = null
)
