package com.zalririx.sdk.api.domains.user

import app.auth.w_2
import vg.c_2

/**
 * A User token used for authorization.
 */
data class UserAuthorizationToken private constructor(
    @c_2("token")
    private val value: String
) : ZalririxAuthorizationToken {

    override fun value(): String = value

    /**
     * Runs w_2.b on the token during construction, so create cannot bypass it.
     */
    init {
        w_2.b(value)
    }

    companion object {

        /**
         * Creates a UserAuthorizationToken
         */
        @JvmStatic
        fun create(value: String): UserAuthorizationToken = UserAuthorizationToken(value)
    }
}
