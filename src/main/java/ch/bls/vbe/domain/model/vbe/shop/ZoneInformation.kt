/*
 * Describes a zone selection and formats it for display. The count and listing texts use
 * concreteZones and title-case the caller's singular or plural label in the default locale, while
 * getZones chooses its output by zoneCategory.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable
import java.util.Locale

data class ZoneInformation(
    val zoneCategory: ZoneCategory,
    val zoneDisplayText: String,
    val relativeZone: String? = null,
    val concreteZones: List<String>? = null,
    val tariffOwner: Int? = null
) : Serializable {
    /**
     * With the labels zone and zones, two concrete zones give "2 Zones"; a null or empty list
     * gives an empty string.
     */
    fun getZoneCountText(zone: String, zones: String): String {
        return concreteZones?.let {
            if (concreteZones.size == 1) "1 ${zone.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }}"
            else if (concreteZones.size > 1) "${concreteZones.size} ${zones.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }}"
            else ""
        }.orEmpty()
    }

    /**
     * Uses zoneDisplayText only when concreteZones is null; an empty list gives the plural label
     * and a trailing space.
     */
    fun getZoneListingText(zone: String, zones: String): String {
        return concreteZones?.let {
            if (concreteZones.size == 1) "${zone.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }} ${concreteZones.first()}"
            else "${zones.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }} ${concreteZones.joinToString(", ")}"
        } ?: zoneDisplayText
    }


    fun getZones(): String = when(zoneCategory) {
        ZoneCategory.CONCRETE -> {
            concreteZones?.let {
                if (concreteZones.isNotEmpty()) concreteZones.joinToString(", ")
                else ""
            }.orEmpty()
        }
        ZoneCategory.RELATIVE -> zoneDisplayText
        ZoneCategory.UNKNOWN -> ""
    }

    val allZones: Boolean
        get() = relativeZone == "all"

}
