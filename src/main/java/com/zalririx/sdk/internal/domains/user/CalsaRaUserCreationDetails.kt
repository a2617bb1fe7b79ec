package com.zalririx.sdk.internal.domains.user

import com.zalririx.sdk.api.services.authentication.CalsaRaToken

import json.JsonKey

internal data class CalsaRaUserCreationDetails(
    @JsonKey("language") val language: String,
    @JsonKey("calsaRaId") val calsaRaId: String,
    @JsonKey("userExtId") val userExtId: String,
    @JsonKey("userId") val userId: String
) {
    /**
     * Draft carries only the token and the language. The ids of the full details are not part of
     * it.
     */
    internal data class Draft(
        @JsonKey("calsaRaToken") val calsaRaToken: CalsaRaToken,
        @JsonKey("language") val language: String
    )
}
