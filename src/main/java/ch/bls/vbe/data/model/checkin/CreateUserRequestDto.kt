/*
 * Gson request body carrying the user's phone number and language code.
 */
package ch.bls.vbe.data.model.checkin

import com.google.gson.annotations.SerializedName as c_2

data class CreateUserRequestDto(
    @c_2("phone")
    val phoneNumber: String,

    @c_2("language")
    val languageCode: String
)
