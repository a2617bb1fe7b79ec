/*
 * Translates traveller information between raw code strings and domain enums in both directions.
 * The required traveller type falls back to UNKNOWN when unrecognised. The optional reduction and
 * class codes stay null when absent and become UNKNOWN only when present but unrecognised. Writing
 * back emits constant names, so an unrecognised input code returns as "UNKNOWN" rather than its
 * original text.
 */
package ch.bls.vbe.data.model.vbe.shop

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode

object TravellerInformationMapper {

    fun mapFromDto(dto: TravellerInformationDto): TravellerInformation =
        TravellerInformation(
            travellerTypeCode = try {
                TravellerTypeCode.valueOf(dto.travellerTypeCode)
            } catch (e: IllegalArgumentException) {
                TravellerTypeCode.UNKNOWN
            },
            reductionCode = dto.reductionCode?.let {
                try {
                    ReductionCode.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    ReductionCode.UNKNOWN
                }
            },
            classTypeCode = dto.classTypeCode?.let {
                try {
                    ClassTypeCode.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    ClassTypeCode.UNKNOWN
                }
            }
        )

    fun mapToDto(travellerInformation: TravellerInformation): TravellerInformationDto =
        TravellerInformationDto(
            travellerTypeCode = travellerInformation.travellerTypeCode.name,
            reductionCode = travellerInformation.reductionCode?.name,
            classTypeCode = travellerInformation.classTypeCode?.name
        )
}
