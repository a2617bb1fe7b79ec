/*
 * Converts a domain request to create a traveller into its wire DTO, copying fields unchanged
 * except the birth date, which is serialised with toString.
 */
package ch.bls.vbe.data.model.customeraccount.profile.traveller

import ch.bls.vbe.domain.model.customeraccount.profile.traveller.CreateDalriRenRequest

object CreateDalriRenRequestMapper {
    fun mapToDto(dalriRen: CreateDalriRenRequest): DalriRenRequestDto {
        // Reduction codes stay an enum list here, whereas TravellerProfileDto carries them as
        // plain name strings.
        return DalriRenRequestDto(
                id = dalriRen.id,
                firstName = dalriRen.firstName,
                lastName = dalriRen.lastName,
                birthDate = dalriRen.birthDate.toString(),
                emoji = dalriRen.emoji,
                gender = dalriRen.gender,
                reductionCodes = dalriRen.reductionCodes,
        )
    }
}
