/*
 * Converts city zone information between its Gson DTO and domain form in both directions, handing
 * each side to ZoneInformationMapper; origin and destination are mapped independently, so either
 * may be null while the other is present.
 */
package ch.bls.vbe.data.model.vbe.shop

import ch.bls.vbe.domain.model.vbe.shop.CityZoneInformation

object CityZoneInformationMapper {
    /**
     * A null side is passed through as null rather than mapped.
     */
    fun mapFromDto(cityZoneInformationDto: CityZoneInformationDto): CityZoneInformation {
        return CityZoneInformation(
            zoneInformationOrigin = cityZoneInformationDto.zoneInformationOrigin?.let {
                ZoneInformationMapper.mapFromDto(it)
            },
            zoneInformationDestination = cityZoneInformationDto.zoneInformationDestination?.let {
                ZoneInformationMapper.mapFromDto(it)
            }
        )
    }

    /**
     * Mirrors mapFromDto, so a round trip keeps which sides are null.
     */
    fun mapToDto(cityZoneInformation: CityZoneInformation): CityZoneInformationDto {
        return CityZoneInformationDto(
            zoneInformationOrigin = cityZoneInformation.zoneInformationOrigin?.let {
                ZoneInformationMapper.mapToDto(it)
            },
            zoneInformationDestination = cityZoneInformation.zoneInformationDestination?.let {
                ZoneInformationMapper.mapToDto(it)
            }
        )
    }

}
