/*
 * Holds one customer's identity, birth date, gender, email, phone and postal address data as an
 * immutable value; IDs, names, birth date and gender are required, and the rest may be null.
 */
package ch.bls.vbe.domain.model.customeraccount.profile

import org.joda.time.LocalDate
import java.io.Serializable

/**
 * Because it is Serializable, every property type, including LocalDate and Gender, has to be
 * serializable too.
 */
data class CalsaRaData(
    val idpID: String,
    val tkID: String,
    val firstName: String,
    val lastName: String,
    val birthDate: LocalDate,
    val gender: Gender,
    val ckm: String?,
    val loginEmail: String?,
    val contactEmail: String?,
    val mobilePhone: String?,
    val landlinePhone: String?,
    val place: String?,
    val zipCode: String?,
    val country: String?,
    val addressAddition: String?,
    val street: String?,
    val streetNumber: String?,
    val poBox: String?,
) : Serializable
