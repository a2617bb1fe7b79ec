package calsara.login

import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.HashMap
import okhttp3.Response
import org.slf4j.LoggerFactory
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException

internal class OidcErrorMapper {
    companion object {
        private val gson = Gson()
        private val logger = LoggerFactory.getLogger(OidcErrorMapper::class.java)

        /**
         * Convert occurred exception to the corresponding CalsaRa error code
         *
         * @param exception The exception to convert
         * @return the corresponding error code, 20000 if none matches
         */
        fun exceptionToErrorCode(exception: Exception): Int {
            // I/O failures share 20009 with HTTP 503.
            return when(exception) {
                is IOException -> 20009
                is JsonIOException, is JsonSyntaxException -> 20008
                else -> 20000
            }
        }

        /**
         * Convert an response error to the corresponding CalsaRa error code
         *
         * @param response The response to convert
         * @return the corresponding error code, 20000 if none matches
         */
        fun responseToErrorCode(response: Response): Int {
            val httpResponseCode = response.code
            when(httpResponseCode) {
                // Only 400 and 401 read the body, and doing so consumes it, so the body cannot be
                // read again afterwards.
                400, 401 -> {
                    val oidcErrorCode = bodyToErrorCode(response)
                    // 400 - invalid_grant - Provided Authorization Grant is invalid, expired, revoked, [...]
                    val graceAccessTokenAlreadyRedeemed = httpResponseCode == 400 && oidcErrorCode == 30003
                    // An invalid_grant (30003) on a 400 is reported as 30002, the same code as
                    // HTTP 402.
                    return if (graceAccessTokenAlreadyRedeemed) 30002 else oidcErrorCode
                }
                402 -> return 30002
                403 -> return 30013
                503 -> return 20009
                else -> {
                    // This covers any 5xx other than 503, which has already returned 20009.
                    if (httpResponseCode.toString().startsWith("5")) {
                        // All codes which starts with "5" = server errors
                        return 20010
                    }
                }
            }

            // This covers 1xx to 4xx codes not listed above, for example 404.
            return 20000
        }

        /**
         * Convert the json body into the corresponding CalsaRa error code
         *
         * @param response The response to convert
         * @return the corresponding error code, 20007 for HTTP 400 and 30002 otherwise if none matches
         */
        fun bodyToErrorCode(response: Response): Int {
            if (response.body != null) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val gsonFeed = gson.fromJson<HashMap<String, String>>(
                        response.body!!.string(),
                        StringMapTypeToken().type
                    ) as HashMap<String, String>?
                    if (gsonFeed?.containsKey("error") == true) {
                        // An unlisted error string, or a null value, falls through to the
                        // status-based default below.
                        gsonFeed["error"]?.let {
                            when (it) {
                                "invalid_scope" -> return 30008
                                "access_denied" -> return 30006
                                "interaction_required" -> return 40000
                                "temporarily_unavailable" -> return 30010
                                "unsupported_grant_type" -> return 30012
                                "request_uri_not_supported" -> return 40007
                                "invalid_grant" -> return 30003
                                "invalid_request" -> return 30004
                                "login_required" -> return 40001
                                "account_selection_required" -> return 40002
                                "consent_required" -> return 40003
                                "unauthorized_client" -> return 30005
                                "request_not_supported" -> return 40006
                                "invalid_request_uri" -> return 40004
                                "invalid_request_object" -> return 40005
                                "server_error" -> return 30009
                                "unsupported_response_type" -> return 30007
                                "invalid_client" -> return 30011
                                "registration_not_supported" -> return 40008
                            }
                        }

                        // The body parsed and has an "error" key but no known value.
                        return if (response.code == 400) 20007 else 30002
                    }
                } catch (e: JsonSyntaxException) {
                    logger.error("response json conversion failed: ", e)
                } catch (e: IOException) {
                    logger.error("response json conversion failed: ", e)
                }
            }

            // This is reached with no body, a body that parses to null or has no "error" key, or a
            // parse or read failure.
            return if (response.code == 400) 20007 else 30002
        }

        private class StringMapTypeToken : TypeToken<HashMap<String, String>>()
    }
}
