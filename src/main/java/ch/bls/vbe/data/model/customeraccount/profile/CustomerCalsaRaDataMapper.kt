/*
 * Translates the identity and address record between CalsaRaDataDto and the domain CalsaRaData.
 * The birth date is the only converted field: it is parsed from a string into a Joda LocalDate on
 * the way in and written back with toString on the way out. Every other field is copied by
 * position, so the argument order must match both constructors.
 */
package ch.bls.vbe.data.model.customeraccount.profile

import ch.bls.vbe.domain.model.customeraccount.profile.CalsaRaData
import org.joda.time.LocalDate

object CustomerCalsaRaDataMapper {

    /**
     * The LocalDate(String) constructor parses ISO dates, so "1990-05-17" is accepted, while
     * "17.05.1990" throws and the whole mapping fails.
     */
    fun mapFromDto(dto: CalsaRaDataDto): CalsaRaData =
        CalsaRaData(
            dto.idpID, dto.tkID, dto.firstName, dto.lastName, LocalDate(dto.birthDate),dto.gender,dto.ckm,
            dto.loginEmail,
            dto.contactEmail,
            dto.mobilePhone,
            dto.landlinePhone,
            dto.place,
            dto.zipCode,
            dto.country,
            dto.addressAddition,
            dto.street,
            dto.streetNumber,
            dto.poBox
        )

    fun mapToDto(calsaRaData: CalsaRaData): CalsaRaDataDto {
        val idpID=calsaRaData.idpID
        val tkID=calsaRaData.tkID
        val firstName=calsaRaData.firstName
        val lastName=calsaRaData.lastName
        // Joda LocalDate.toString gives yyyy-MM-dd, for example "1990-05-17", which the
        // constructor in mapFromDto reads back, so the date survives a round trip.
        val birthDate=calsaRaData.birthDate.toString()
        val gender=calsaRaData.gender
        val ckm=calsaRaData.ckm
        val loginEmail=calsaRaData.loginEmail
        val contactEmail=calsaRaData.contactEmail
        val mobilePhone=calsaRaData.mobilePhone
        val landlinePhone=calsaRaData.landlinePhone
        val place=calsaRaData.place
        val zipCode=calsaRaData.zipCode
        val country=calsaRaData.country
        val addressAddition=calsaRaData.addressAddition
        val street=calsaRaData.street
        val streetNumber=calsaRaData.streetNumber
        val poBox=calsaRaData.poBox
        // Many neighbouring fields share the type String?, so a swapped position here would still
        // compile and would move data silently.
        return CalsaRaDataDto(
            idpID, tkID, firstName, lastName, birthDate,gender,ckm, loginEmail,contactEmail,
            mobilePhone,landlinePhone,place,zipCode,country,addressAddition,street,streetNumber,poBox
        )
    }

}
