/*
 * Gson-mapped user token implementing ZalririxAuthorizationToken; the property value is serialized
 * under the name token.
 */
package com.zalririx.sdk.api.domains.user

import app.auth.ArgumentChecks
import com.google.gson.annotations.SerializedName

/**
 * A User token used for authorization.
 */
data class UserAuthorizationToken private constructor(
    @SerializedName("token")
    private val value: String
) : ZalririxAuthorizationToken {

    override fun value(): String = value

    /**
     * The blank check runs on every construction through create, before the instance is returned.
     */
    init {
        ArgumentChecks.checkNotBlank(value)
    }

    companion object {

        /**
         * Creates a UserAuthorizationToken
         */
        @JvmStatic
        fun create(value: String): UserAuthorizationToken = UserAuthorizationToken(value)
    }
}
