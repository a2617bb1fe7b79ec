/*
 * Serializable person record holding a first name, a last name and a birth date.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable
import org.joda.time.LocalDate

data class Person(
        val firstName: String,
        val lastName: String,
        val birthDate: LocalDate
) : Serializable
