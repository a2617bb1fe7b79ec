/*
 * Builds a display label for a zone choice from the optional origin and destination zone texts.
 * The zone type selects which text is used, and the BOTH case combines words taken from both
 * texts.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

data class CityZoneType(
    val zoneType: ZoneType,
    val cityZoneInformation: CityZoneInformation? = null
) : Serializable {
    /**
     * Returns the text before the first space, or the whole text if it has no space.
     */
    private fun city(text: String) = text.split(" ").firstOrNull() ?: ""
    /**
     * Drops the first word and keeps the rest, so a single word gives an empty string.
     */
    private fun cityUpgrade(text: String) = text.split(" ").takeLast(text.split(" ").size - 1).joinToString(" ")

    val cityZoneText: String
        get() = when (zoneType) {
            ZoneType.ORIGIN -> cityZoneInformation?.zoneInformationOrigin?.zoneDisplayText ?: ""
            ZoneType.DESTINATION -> cityZoneInformation?.zoneInformationDestination?.zoneDisplayText ?: ""
            // For origin "Bern Zone 1" and destination "Thun Zone 2", this gives "Zone 1 Bern &
            // Thun"; an empty prefix leaves a leading space.
            ZoneType.BOTH -> "$cityUpgradePrefix $originCity & $destinationCity"
            else -> ""
        }

    private val cityUpgradePrefix: String
        get() = cityZoneInformation?.zoneInformationOrigin?.zoneDisplayText?.let { cityUpgrade(it) } ?: ""
    private val destinationCity: String
        get() = cityZoneInformation?.zoneInformationDestination?.zoneDisplayText?.let { city(it) } ?: ""
    private val originCity: String
        get() = cityZoneInformation?.zoneInformationOrigin?.zoneDisplayText?.let { city(it) } ?: ""
}
