/*
 * Converts zone information between transfer and domain forms. Only the category is parsed into an
 * enum; the display text, relative zone, concrete zone list and tariff owner pass through
 * unchanged, nulls included.
 */
package ch.bls.vbe.data.model.vbe.shop

import ch.bls.vbe.domain.model.vbe.shop.ZoneCategory
import ch.bls.vbe.domain.model.vbe.shop.ZoneInformation

object ZoneInformationMapper {

    fun mapFromDto(zoneInformationDto: ZoneInformationDto): ZoneInformation = ZoneInformation(
        zoneCategory = try {
            // An unrecognised or differently cased category yields UNKNOWN, which mapToDto then
            // writes back as the text "UNKNOWN".
            ZoneCategory.valueOf(zoneInformationDto.zoneCategory)
        } catch (e: IllegalArgumentException) {
            ZoneCategory.UNKNOWN
        },
        zoneDisplayText = zoneInformationDto.zoneDisplayText,
        relativeZone = zoneInformationDto.relativeZone,
        concreteZones = zoneInformationDto.concreteZones,
        tariffOwner = zoneInformationDto.tariffOwner
    )

    fun mapToDto(zoneInformation: ZoneInformation): ZoneInformationDto = ZoneInformationDto(
        zoneCategory = zoneInformation.zoneCategory.name,
        zoneDisplayText = zoneInformation.zoneDisplayText,
        relativeZone = zoneInformation.relativeZone,
        concreteZones = zoneInformation.concreteZones,
        tariffOwner = zoneInformation.tariffOwner
    )
}
