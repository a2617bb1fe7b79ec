/*
 * Resolves an OpenID Connect discovery document for the configured host, keeping it in memory and
 * in TokenStorage with a validity date seven days after each fetch. getOrFetchDiscovery decides
 * whether to refetch, calls fetchDiscovery, and falls back to the stored copy when no in-memory
 * copy exists. fetchDiscovery suspends on an OkHttp call and turns any non-cancellation failure
 * into a DiscoveryException. Every returned document must pass validateHost, which raises
 * InvalidDiscoveryDataException otherwise.
 */
package calsara.login

import app.theme.ContinuationCallback
import ch.sbb.spc.Settings
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import org.slf4j.LoggerFactory
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class DiscoveryRepository constructor(
    private val client: OkHttpClient,
    private val gson: Gson,
    private val store: TokenStorage
) {
    /**
     * Stays uninitialized until a fetch succeeds or the stored copy is adopted; later calls reuse
     * it through the isInitialized checks.
     */
    private lateinit var discoveryData: DiscoveryDataPersistence

    suspend fun getOrFetchDiscovery(settings: Settings, forceDiscoveryRefresh: Boolean): DiscoveryData {
        val usingMemory = ::discoveryData.isInitialized && discoveryData.validUntil.after(Calendar.getInstance().time)
        val storedDiscoveryData = store.loadDiscoveryData()
        // True only when a stored copy exists and its validUntil is already in the past.
        val usingStorage =  storedDiscoveryData != null && storedDiscoveryData.validUntil.before(Calendar.getInstance().time)
        // A refetch runs when the memory copy is missing or expired, or when the stored copy has
        // expired, even if memory is still valid.
        val refreshDiscoveryData = !usingMemory || usingStorage
        logger.debug("discovering OIDC...")
        if (forceDiscoveryRefresh || refreshDiscoveryData) {
            try {
                logger.info("Fetching new discovery data...")
                val data = fetchDiscovery(settings.discoveryUrl)
                val c = Calendar.getInstance()
                // The validity is seven days from now, so data fetched on day 1 at 10:00 is valid
                // until day 8 at 10:00.
                c.add(Calendar.DATE, 7)
                discoveryData =
                    DiscoveryDataPersistence(
                        data,
                        c.time
                    )
                store.saveDiscoveryData(discoveryData)
            } catch (e: DiscoveryException) {
                // Only a DiscoveryException is caught here, so any in-memory copy, expired or not,
                // is kept and used below.
                logger.error("discovering OIDC failed, falling back to stored", e)
            }
        }
        // This is reached when no fetch was attempted or the fetch failed before anything was held
        // in memory. The stored copy is then adopted without checking its validUntil.
        if (!::discoveryData.isInitialized) {
            try {
                // A missing stored copy makes !! throw, and that exception becomes the cause of
                // the TokenStoreException.
                discoveryData = storedDiscoveryData!!
            } catch (e: Exception) {
                throw TokenStoreException(e)
            }
        }
        // Validation runs on every call, whatever the data's source, so an invalid cached document
        // fails each time.
        discoveryData.data.validateHost(settings.hostLogin)
        return discoveryData.data
    }

    private suspend fun fetchDiscovery(url: String): DiscoveryData {
        val request = Request.Builder().url(url).get().build()
        val call = client.newCall(request)
        try {
            // Suspends until the enqueued call's callback resumes the continuation.
            val response = suspendCancellableCoroutine<Response> { continuation ->
                val callback = ContinuationCallback(call, continuation)
                call.enqueue(callback)
                // The same callback object is registered as the cancellation handler.
                continuation.invokeOnCancellation(callback)
            }
            // use closes the response on every path, including the error throw.
            response.use {
                if (!response.isSuccessful) {
                    throw DiscoveryException(
                        response.code,
                        response.message
                    )
                }
                val source = response.body!!.charStream()
                val result: DiscoveryData = gson.fromJson(source, DiscoveryData::class.java)
                source.closeQuietly()
                return result
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.error("failed to get discovery", e)
            throw DiscoveryException(null, "fetching discovery data failed", e)
        }
    }

    data class DiscoveryDataPersistence(val data: DiscoveryData, val validUntil: Date)

    data class DiscoveryData(
        @SerializedName("authorization_endpoint") val authorizationEndpoint: String,
        @SerializedName("token_endpoint") val tokenEndpoint: String,
        @SerializedName("userinfo_endpoint") val userinfoEndpoint: String,
        @SerializedName("introspection_endpoint") val introspectionEndpoint: String?,
        @SerializedName("revocation_endpoint") val revocationEndpoint: String,
        @SerializedName("issuer") val issuer: String,
        @SerializedName("jwks_uri") val jwksUri: String,
        @SerializedName("scopes_supported") val scopesSupported: List<String>,
        @SerializedName("response_types_supported") val responseTypesSupported: List<String>,
        @SerializedName("response_modes_supported") val responseModesSupported: List<String>?,
        @SerializedName("grant_types_supported") val grantTypesSupported: List<String>,
        @SerializedName("code_challenge_methods_supported") val codeChallengeMethodsSupported: List<String>,
        @SerializedName("token_endpoint_auth_methods_supported") val tokenEndpointAuthMethodsSupported: List<String>,
        @SerializedName("introspection_endpoint_auth_methods_supported") val introspectionEndpointAuthMethodsSupported: List<String>?,
        @SerializedName("ui_locales_supported") val uiLocalesSupported: List<String>?,
        @SerializedName("subject_types_supported") val subjectTypesSupported: List<String>,
        @SerializedName("id_token_signing_alg_values_supported") val idTokenSigningAlgValuesSupported: List<String>,
        @SerializedName("claim_types_supported") val claimTypesSupported: List<String>?,
        @SerializedName("claims_supported") val claimsSupported: List<String>?,
        @SerializedName("request_uri_parameter_supported") val requestUriParameterSupported: Boolean?
    ) {
        // Host checks are substring matches on each endpoint except introspection. The document
        // must also offer the openid scope, the code response type, the authorization_code grant,
        // S256 code challenges and the "none" token-endpoint auth method.
        fun validateHost(host: String) {
            if (
                !issuer.contains(host) ||
                !authorizationEndpoint.contains(host) ||
                !tokenEndpoint.contains(host) ||
                !userinfoEndpoint.contains(host) ||
                !revocationEndpoint.contains(host) ||
                !scopesSupported.contains("openid") ||
                !responseTypesSupported.contains("code") ||
                !grantTypesSupported.contains("authorization_code") ||
                !codeChallengeMethodsSupported.contains("S256") ||
                !tokenEndpointAuthMethodsSupported.contains("none")
            ) {
                throw InvalidDiscoveryDataException()
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(DiscoveryRepository::class.java)
    }

    /**
     * code carries the HTTP status when one is known and is null otherwise.
     */
    class DiscoveryException(
        val code: Int? = null,
        message: String? = null,
        cause: Throwable? = null
    ) : Exception(message, cause)

    class InvalidDiscoveryDataException : Exception("loaded discovery data is not valid")

    class TokenStoreException(cause: Throwable) :
        Exception("cannot load discovery data from token store", cause)
}
