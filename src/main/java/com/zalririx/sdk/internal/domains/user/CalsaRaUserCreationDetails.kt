/*
 * Gson-mapped details of a user linked to a CalsaRa identity. The nested Draft carries only a
 * token and a language, without the ids.
 */
package com.zalririx.sdk.internal.domains.user

import com.zalririx.sdk.api.services.authentication.CalsaRaToken

import com.google.gson.annotations.SerializedName

data class CalsaRaUserCreationDetails(
    @SerializedName("language") val language: String,
    @SerializedName("calsaRaId") val calsaRaId: String,
    @SerializedName("userExtId") val userExtId: String,
    @SerializedName("userId") val userId: String
) {
    /**
     * Only the token and language; no ids exist at this stage.
     */
    data class Draft(
        @SerializedName("calsaRaToken") val calsaRaToken: CalsaRaToken,
        @SerializedName("language") val language: String
    )
}
