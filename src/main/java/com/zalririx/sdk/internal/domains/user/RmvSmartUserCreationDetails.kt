/*
 * Gson-mapped details of a user linked to an RmvSmart customer. The nested Draft carries only a
 * token and a language, without the customer or user ids.
 */
package com.zalririx.sdk.internal.domains.user

import com.zalririx.sdk.api.services.authentication.RmvSmartToken

import com.google.gson.annotations.SerializedName

data class RmvSmartUserCreationDetails(
    @SerializedName("language") val language: String,
    @SerializedName("rmvSmartCustomerId") val rmvSmartCustomerId: String,
    @SerializedName("userExtId") val userExtId: String,
    @SerializedName("userId") val userId: String
) {
    /**
     * Only the RmvSmart token and language; no ids are present here.
     */
    data class Draft(
        @SerializedName("rmvSmartToken") val rmvSmartToken: RmvSmartToken,
        @SerializedName("language") val language: String
    )
}
