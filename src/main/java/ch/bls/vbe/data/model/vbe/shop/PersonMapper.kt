/*
 * Maps persons between DTO and domain form, converting the birth date string to a Joda LocalDate
 * and back.
 */
package ch.bls.vbe.data.model.vbe.shop

import ch.bls.vbe.domain.model.vbe.shop.Person
import org.joda.time.LocalDate

object PersonMapper {
    /**
     * An ISO date such as "2001-05-17" parses here; a malformed string throws instead of mapping.
     */
    fun mapFromDto(personDto: PersonDto): Person {
        return Person(
            firstName = personDto.firstName,
            lastName = personDto.lastName,
            birthDate = LocalDate(personDto.birthDate)
        )
    }

    fun mapToDto(person: Person): PersonDto {
        return PersonDto(
            firstName = person.firstName,
            lastName = person.lastName,
            birthDate = person.birthDate.toString()
        )
    }
}
