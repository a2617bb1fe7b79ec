/*
 * Maps a usage duration by copying the numeric value unchanged and handing its time unit to
 * TimeUnitMapper, so unrecognised unit codes become UNKNOWN on reading.
 */
package ch.bls.vbe.data.model.vbe.shop

import ch.bls.vbe.domain.model.vbe.shop.UsageDuration

object UsageDurationMapper {

    fun mapFromDto(usageDurationDto: UsageDurationDto): UsageDuration = UsageDuration(
        value = usageDurationDto.value,
        timeUnit = TimeUnitMapper.mapFromDto(usageDurationDto.timeUnit)
    )

    fun mapToDto(usageDuration: UsageDuration): UsageDurationDto = UsageDurationDto(
        value = usageDuration.value,
        timeUnit = TimeUnitMapper.mapToDto(usageDuration.timeUnit)
    )
}
