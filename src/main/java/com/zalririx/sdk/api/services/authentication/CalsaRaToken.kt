/*
 * Wraps a token string that Gson reads and writes under the key calsaRaToken; the private
 * constructor sends outside callers through create, and init runs the non-blank check on every
 * constructed instance.
 */
package com.zalririx.sdk.api.services.authentication

import app.auth.ArgumentChecks

import com.google.gson.annotations.SerializedName

data class CalsaRaToken private constructor(
    @SerializedName("calsaRaToken") val value: String
) {
    init {
        ArgumentChecks.checkNotBlank(value)
    }

    fun value(): String {
        return value
    }

    companion object {

        /**
         * JvmStatic lets Java call CalsaRaToken.create(...), since the constructor is private.
         */
        @JvmStatic
        fun create(value: String): CalsaRaToken {
            return CalsaRaToken(value)
        }
    }
}
