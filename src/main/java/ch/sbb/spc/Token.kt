package ch.sbb.spc

import vg.c_2

/**
 * Missing fields keep their defaults, and the timestamp defaults to construction time.
 */
data class Token (
    @c_2("access_token") val accessToken: String? = "",
    @c_2("token_type") val tokenType: String? = "",
    @c_2("expires_in") val expiresInSeconds: Long? = 0L,
    @c_2("refresh_token") val refreshToken: String? = "",
    @c_2("scope") val scope: String? = "",
    @c_2("timestamp") val timestampMillis: Long? = System.currentTimeMillis(),
    @c_2("id_token") val idToken: String? = ""
)
