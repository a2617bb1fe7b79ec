/*
 * Gson-bound zone type string, optionally with its city zone information.
 */
package ch.bls.vbe.data.model.vbe.shop

import com.google.gson.annotations.SerializedName as c_2

data class CityZoneTypeDto(
    @c_2("zoneType")
    val zoneType: String,
    @c_2("cityZoneInformation")
    val cityZoneInformation: CityZoneInformationDto? = null
)
