/*
 * A Gson-mapped token holding snake_case JSON keys; Kotlin construction defaults to empty strings,
 * zero expiry and the current time in milliseconds.
 */
package ch.sbb.spc

import com.google.gson.annotations.SerializedName

data class Token (
    @SerializedName("access_token") val accessToken: String? = "",
    @SerializedName("token_type") val tokenType: String? = "",
    @SerializedName("expires_in") val expiresInSeconds: Long? = 0L,
    @SerializedName("refresh_token") val refreshToken: String? = "",
    @SerializedName("scope") val scope: String? = "",
    @SerializedName("timestamp") val timestampMillis: Long? = System.currentTimeMillis(),
    @SerializedName("id_token") val idToken: String? = ""
)
