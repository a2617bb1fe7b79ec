/*
 * Decides, for a failed 401 or 403 response, whether the stored user token should be dropped. It
 * reads the error body without consuming it and parses it with Gson into ErrorResponseImpl.
 * Storage is cleared only when the parsed code equals INVALID_BEARER_TOKEN_ERROR_CODE and a
 * current token was passed in. Other statuses and successful responses are ignored.
 */
package app.auth2

import app.auth.AbstractTokenStorage
import app.auth.GsonProvider
import app.logging.LogSink
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.services.http.ErrorResponse
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.domains.Log
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.nio.charset.Charset
import okhttp3.Response

class UnauthorizedResponseHandler(
    private val logService : LogSink,
    private val tokenStorage: AbstractTokenStorage<UserAuthorizationToken>) {

    companion object {
        private const val INVALID_BEARER_TOKEN_ERROR_CODE = 67207172
    }

    /**
     * This subclass captures ErrorResponseImpl as the target type handed to Gson.
     */
    private class ErrorResponseTypeToken : TypeToken<ErrorResponseImpl>()

    fun handleUnauthorized(currentAuthToken: UserAuthorizationToken?, response: Response) {
        if (!response.isSuccessful) {
            if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED || response.code == HttpURLConnection.HTTP_FORBIDDEN) {
                logService.log(
                    Log.create(
                        Log.Level.debug,
                        "UnauthorizedResponseHandler",
                        "Not Authenticated"
                    )
                )

                var isInvalidBearerTokenCode = false;
                val errorResponseTypeToken = ErrorResponseTypeToken()
                try {
                    if (response.body != null) {
                        val source = response.body!!.source()
                        // Buffers the whole body and reads a clone of that buffer, so the caller
                        // still gets the full, unread body from the response.
                        source.request(Long.MAX_VALUE)
                        val error = source.buffer.clone().readString(Charset.forName("UTF-8"))

                        // Gson yields null for an empty body, which leaves the flag false.
                        val errorResponse: ErrorResponse? = GsonProvider.gson
                            .fromJson(error, errorResponseTypeToken.type)

                        if (errorResponse != null) {
                            val errorCode = errorResponse.code
                            // Only this exact error code clears the token; any other code, or no
                            // parsed body, keeps it.
                            if (errorCode == INVALID_BEARER_TOKEN_ERROR_CODE) {
                                isInvalidBearerTokenCode = true;
                            }
                        }
                    }
                } catch (e: Exception) {
                    logService.log(Log.create(
                        Log.Level.debug,
                        "UnauthorizedResponseHandler",
                        "Exception while handling unauthorized response: " + e.localizedMessage
                    ))

                    e.printStackTrace()
                }

                // Clear the token only when the error marks an invalid bearer token.
                if (currentAuthToken != null && isInvalidBearerTokenCode) {
                    tokenStorage.clearToken()
                }
            }
        }
    }
}
