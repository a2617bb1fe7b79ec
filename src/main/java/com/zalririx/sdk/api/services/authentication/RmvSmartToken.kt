/*
 * Wraps a token string under the Gson key rmvSmartToken; require throws IllegalArgumentException
 * for a blank value, e.g. "" or " ".
 */
package com.zalririx.sdk.api.services.authentication

import com.google.gson.annotations.SerializedName

data class RmvSmartToken private constructor(
    @SerializedName("rmvSmartToken") val value: String
) {
    init {
        require(value.isNotBlank())
    }

    fun value(): String {
        return value
    }

    companion object {

        @JvmStatic
        fun create(value: String): RmvSmartToken {
            return RmvSmartToken(value)
        }
    }
}
