/*
 * Copies the phone number between the check-in DTO and the domain model in both directions,
 * unchanged and unvalidated.
 */
package ch.bls.vbe.data.model.customeraccount.profile.preferences

import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CheckInData

object CheckInDataMapper {
    fun mapFromDto(dto: CheckInDataDto) =
        CheckInData(
            phoneNumber = dto.phoneNumber
        )

    fun mapToDto(data: CheckInData) =
        CheckInDataDto(
            phoneNumber = data.phoneNumber
        )
}
