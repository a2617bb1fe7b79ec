/*
 * Gson model for a token response, mapping snake_case JSON keys such as access_token onto
 * properties.
 */
package ch.bls.vbe.data.model.apigateway

import com.google.gson.annotations.SerializedName as c_2

data class ApiTokenResponseDto(
    @c_2("access_token")
    val accessToken: String,

    @c_2("scope")
    val scope: String,

    @c_2("token_type")
    val tokenType: String,

    @c_2("expires_in")
    val expiresInMilliseconds: Long
)
