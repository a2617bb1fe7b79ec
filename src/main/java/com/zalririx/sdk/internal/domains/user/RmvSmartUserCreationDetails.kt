package com.zalririx.sdk.internal.domains.user

import com.zalririx.sdk.api.services.authentication.RmvSmartToken

import json.JsonKey

internal data class RmvSmartUserCreationDetails(
    @JsonKey("language") val language: String,
    @JsonKey("rmvSmartCustomerId") val rmvSmartCustomerId: String,
    @JsonKey("userExtId") val userExtId: String,
    @JsonKey("userId") val userId: String
) {
    /**
     * Draft carries only the token and the language. The ids of the full details are not part of
     * it.
     */
    internal data class Draft(
        @JsonKey("rmvSmartToken") val rmvSmartToken: RmvSmartToken,
        @JsonKey("language") val language: String
    )
}
