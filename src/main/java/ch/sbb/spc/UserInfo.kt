package ch.sbb.spc

import com.google.gson.annotations.SerializedName

/**
 * Claims of the OIDC userinfo endpoint.
 */
data class UserInfo(
    @SerializedName("sub") val subject: String? = null,
    @SerializedName("given_name") val givenName: String? = null,
    @SerializedName("family_name") val familyName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("birthdate") val birthdate: String? = null,
    @SerializedName("gender") val gender: UserInfoGender? = null
)
