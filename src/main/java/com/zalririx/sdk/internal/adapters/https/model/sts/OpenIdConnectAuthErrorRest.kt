/*
 * Models an OpenID Connect error response body, and can build one locally from a thrown exception,
 * so callers see one error shape whether or not the server sent a readable error.
 */
package com.zalririx.sdk.internal.adapters.https.model.sts

import androidx.annotation.Keep
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import com.google.gson.annotations.SerializedName
import java.io.IOException

@Keep
data class OpenIdConnectAuthErrorRest(
    @SerializedName("error")
    val error: String,

    @SerializedName("error_description")
    val description: String,

    @SerializedName("error_hint")
    val hint: String?,
) {
    companion object {
        /**
         * Wraps a throwable as an error whose description embeds the status code, so a failure
         * with no response reads like 'Error (HTTP -1): <message>'.
         */
        fun of(t: Throwable, statusCode: Int): OpenIdConnectAuthErrorRest {
            return OpenIdConnectAuthErrorRest(
                error = errorTypeOf(t).rawValue,
                description = "Error (HTTP $statusCode): ${t.message}",
                hint = null
            )
        }

        /**
         * IOExceptions map to the network error type, and anything else maps to the unknown type.
         */
        private fun errorTypeOf(t: Throwable): OpenIdConnectAuthError.Type = when (t) {
            is IOException -> OpenIdConnectAuthError.Type.NETWORK_ERROR
            else -> OpenIdConnectAuthError.Type.UNKNOWN_ERROR
        }
    }
}
