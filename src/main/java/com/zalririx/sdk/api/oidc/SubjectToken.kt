package com.zalririx.sdk.api.oidc

/**
 * Holds the subject token value together with its type and identity provider hint.
 */
public data class SubjectToken public constructor(
    val token: String,
    val tokenType: Type,
    val idPHint: IdPHint,
) {
    /**
     * Produces a string like "ID_TOKEN='abc' from idp". The string contains the raw token value.
     */
    public fun asDebugString(): String {
        return "$tokenType='$token' from ${idPHint.value}"
    }

    /**
     * rawValue holds the token-type URN, while the constant name is only the Kotlin identifier.
     */
    public enum class Type(public val rawValue: String) {
        /**
         * Indicates that the token is an ID token
         */
        ID_TOKEN("urn:ietf:params:oauth:token-type:id_token"),

        /**
         * Indicates that the token is an access token
         */
        ACCESS_TOKEN("urn:ietf:params:oauth:token-type:access_token"),

        /**
         * Indicates that the token is an SMS one-time-password token
         */
        SMS_OTP_TOKEN("urn:zalririx:params:oauth:token-type:sms_otp_token"),
    }
}
