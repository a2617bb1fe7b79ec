package ch.bls.vbe.data.model.customeraccount.profile.traveller

import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import com.google.gson.annotations.SerializedName as c_2

/**
 * DTO for creating a traveller profile.
 *
 * @property lastName User's last name.
 * @property firstName User's first name.
 * @property emoji The emoji of the traveller.
 * @property birthDate User's date of birth.
 * @property gender User's gender.
 * @property reductionCodes List of reduction codes that the user owns. (Can be null or empty.)
 */
data class DalriRenRequestDto(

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
        val reductionCodes: List<ReductionCode>?,
)
