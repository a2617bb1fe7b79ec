/*
 * Turns an OIDC error from its REST model into a typed error and decides whether it should end the
 * session. fromRest maps the error code through Type.of and copies the description and hint as
 * they are. isCausingLogout then classifies the resulting type.
 */
package com.zalririx.sdk.api.oidc

import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAuthErrorRest

public data class OpenIdConnectAuthError
constructor(
    val type: Type,
    val description: String,
    val hint: String?,
) {
    // Raw values are the codes seen on the wire; BLOCKED_USER's code is user_blocked, not its
    // name.
    public enum class Type(public val rawValue: String) {
        INVALID_SCOPE("invalid_scope"),
        INVALID_REQUEST("invalid_request"),
        INVALID_CLIENT("invalid_client"),
        INVALID_GRANT("invalid_grant"),
        UNAUTHORIZED_CLIENT("unauthorized_client"),
        UNSUPPORTED_GRANT_TYPE("unsupported_grant_type"),
        BLOCKED_USER("user_blocked"),

        NETWORK_ERROR("network_error"),

        UNKNOWN_ERROR("unknown_error"),

        ;

        public companion object {
            /**
             * Matches the string against the raw values, ignoring case. A string with no matching
             * raw value throws NoSuchElementException.
             */
            public fun of(rawValue: String): Type =
                entries.first { it.rawValue.equals(rawValue, ignoreCase = true) }
        }
    }

    public companion object {
        /**
         * An error code with no matching raw value escapes here as NoSuchElementException instead
         * of becoming UNKNOWN_ERROR.
         */
        public fun fromRest(restError: OpenIdConnectAuthErrorRest): OpenIdConnectAuthError =
            OpenIdConnectAuthError(
                type = Type.of(restError.error),
                description = restError.description,
                hint = restError.hint,
            )
    }

    // The when has no else branch, so adding a Type fails compilation until it is classified here;
    // only NETWORK_ERROR and UNKNOWN_ERROR keep the session.
    public fun isCausingLogout(): Boolean =
        when (type) {
            Type.INVALID_SCOPE -> true
            Type.INVALID_REQUEST -> true
            Type.INVALID_CLIENT -> true
            Type.INVALID_GRANT -> true
            Type.UNAUTHORIZED_CLIENT -> true
            Type.UNSUPPORTED_GRANT_TYPE -> true
            Type.BLOCKED_USER -> true

            Type.NETWORK_ERROR -> false
            Type.UNKNOWN_ERROR -> false
        }
}
