/*
 * Converts city zone types between DTO and domain form, parsing the zone type string into ZoneType
 * and delegating nested information to CityZoneInformationMapper.
 */
package ch.bls.vbe.data.model.vbe.shop

import ch.bls.vbe.domain.model.vbe.shop.CityZoneType
import ch.bls.vbe.domain.model.vbe.shop.ZoneType

object CityZoneTypeMapper {
    fun mapFromDto(cityZoneTypeDto: CityZoneTypeDto): CityZoneType {
        return CityZoneType(
            zoneType = try {
                // valueOf needs an exact, case-sensitive constant name; any other string becomes
                // UNKNOWN instead of throwing.
                ZoneType.valueOf(cityZoneTypeDto.zoneType)
            } catch (e: IllegalArgumentException) {
                ZoneType.UNKNOWN
            },
            cityZoneInformation = cityZoneTypeDto.cityZoneInformation?.let {
                CityZoneInformationMapper.mapFromDto(it)
            }
        )
    }

    /**
     * Writes the enum name back, so an unrecognized incoming string returns as "UNKNOWN".
     */
    fun mapToDto(cityZoneType: CityZoneType): CityZoneTypeDto {
        return CityZoneTypeDto(
            zoneType = cityZoneType.zoneType.name,
            cityZoneInformation = cityZoneType.cityZoneInformation?.let {
                CityZoneInformationMapper.mapToDto(it)
            }
        )
    }

}
