package ch.bls.vbe.data.model.customeraccount.profile.traveller

import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * DTO of a traveller profile.
 *
 * @property id ID of the traveller profile.
 * @property lastName User's last name.
 * @property firstName User's first name.
 * @property birthDate User's date of birth.
 * @property gender User's gender.
 * @property reductionCodes List of reduction codes that the user owns. (Can be null or empty.)
 * @property createdTime A timestamp at which the traveller profile was created.
 * @property updatedTime A timestamp at which the traveller profile was last modified.
 */
data class TravellerProfileDto(

        @c_2("dalriRenID")
        val id: String,

        @c_2("firstName")
        val firstName: String,

        @c_2("lastName")
        val lastName: String,

        @c_2("birthDate")
        val birthDate: String,

        @c_2("emoji")
        val emoji: String?,

        @c_2("gender")
        val gender: Gender,

        @c_2("reductionCodes")
        val reductionCodes: List<String>?,

        @c_2("createdTimestamp")
        val createdTime: String,

        @c_2("lastUpdatedTimestamp")
        val updatedTime: String,

) : Serializable
