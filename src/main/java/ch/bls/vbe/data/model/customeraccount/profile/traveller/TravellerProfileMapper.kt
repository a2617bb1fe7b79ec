/*
 * Translates traveller profiles between the Gson-annotated DTO and the domain model in both
 * directions. Reading parses dates, turns a null emoji into an empty string, and turns a null code
 * list into an empty list. Writing reverses this with toString, toUtcString and enum names, so a
 * round trip is not exact.
 */
package ch.bls.vbe.data.model.customeraccount.profile.traveller

import app.datetime.toLocalDateTime
import app.datetime.toUtcString
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import org.joda.time.LocalDate

object TravellerProfileMapper {

    /**
     * Map [dto] object to a [TravellerProfile] domain object.
     */
    fun mapFromDto(dto: TravellerProfileDto): TravellerProfile {
        // Joda's LocalDate string constructor expects ISO text, so a malformed birth date throws
        // and aborts the whole mapping.
        return TravellerProfile(
                id = dto.id,
                firstName = dto.firstName,
                lastName = dto.lastName,
                birthDate = LocalDate(dto.birthDate),
                emoji = dto.emoji.orEmpty(),
                gender = dto.gender,
                reductionCodes = dto.reductionCodes?.map {
                    // Unrecognised codes are mapped to UNKNOWN
                    try {
                        // The match is exact and case-sensitive on the constant name, so a code
                        // the app does not know throws here.
                        enumValueOf<ReductionCode>(it)
                    } catch (e: IllegalArgumentException) {
                        ReductionCode.UNKNOWN
                    }
                } ?: listOf(),
                createdTime = dto.createdTime.toLocalDateTime(),
                updatedTime = dto.updatedTime.toLocalDateTime()
        )
    }

    /**
     * Map [traveller] domain object to a [TravellerProfileDto].
     */
    fun mapToDto(traveller: TravellerProfile): TravellerProfileDto {
        // Entries read as UNKNOWN are written back as the name UNKNOWN, not the server's original
        // code.
        return TravellerProfileDto(
                id = traveller.id,
                firstName = traveller.firstName,
                lastName = traveller.lastName,
                birthDate = traveller.birthDate.toString(),
                emoji = traveller.emoji,
                gender = traveller.gender,
                reductionCodes = traveller.reductionCodes.map { it.name },
                createdTime = traveller.createdTime.toUtcString(),
                updatedTime = traveller.updatedTime.toUtcString()
        )
    }
}
