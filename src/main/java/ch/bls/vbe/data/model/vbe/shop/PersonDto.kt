/*
 * Gson-bound person record whose birth date travels as a string.
 */
package ch.bls.vbe.data.model.vbe.shop

import com.google.gson.annotations.SerializedName as c_2

data class PersonDto(
    @c_2("firstName")
    val firstName: String,
    @c_2("lastName")
    val lastName: String,
    @c_2("birthDate")
    val birthDate: String
)
