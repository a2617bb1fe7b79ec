/*
 * Converts time units between the Gson-annotated transfer object and the domain model. Reading
 * falls back to UNKNOWN for unrecognised codes, while writing emits the enum constant's name.
 */
package ch.bls.vbe.data.model.vbe.shop

import ch.bls.vbe.domain.model.vbe.shop.TimeUnit
import ch.bls.vbe.domain.model.vbe.shop.TimeUnitCodeEnum

object TimeUnitMapper {

    fun mapFromDto(timeUnitDto: TimeUnitDto): TimeUnit =
        TimeUnit(
            timeUnitCode = try {
                // valueOf only matches an exact, case-sensitive constant name.
                TimeUnitCodeEnum.valueOf(timeUnitDto.timeUnitCode)
            } catch (e: IllegalArgumentException) {
                TimeUnitCodeEnum.UNKNOWN
            },
            timeUnitText = timeUnitDto.timeUnitText
        )

    fun mapToDto(timeUnit: TimeUnit): TimeUnitDto =
        TimeUnitDto(
            timeUnitCode = timeUnit.timeUnitCode.name,
            timeUnitText = timeUnit.timeUnitText
        )
}
