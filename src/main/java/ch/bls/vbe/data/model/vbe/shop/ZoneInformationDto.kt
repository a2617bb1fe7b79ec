package ch.bls.vbe.data.model.vbe.shop

import com.google.gson.annotations.SerializedName as c_2

/**
 * Zone information
 * @param zoneCategory Zone category
 * @param zoneDisplayText Display zone name
 * @param relativeZone Relative zone name
 */
data class ZoneInformationDto(
    @c_2("zoneCategory") val zoneCategory: String,
    @c_2("zoneDisplayText") val zoneDisplayText: String,
    @c_2("relativeZone") val relativeZone: String? = null,
    @c_2("concreteZones") val concreteZones: List<String>? = null,
    @c_2("tarifOwner") val tariffOwner: Int? = null
)
