/*
 * Authenticates requests with the user token held in AbstractTokenStorage. Each call reloads the
 * token, fails if none is stored, and sends it either as an accesstoken header or as
 * Authorization, depending on the configured authorization style. After the response,
 * UnauthorizedResponseHandler may clear the stored token. Under the rotating style, a fresh token
 * from the response's accesstoken header replaces the stored one. currentToken mirrors storage and
 * is updated both by the storage listener and by each intercept.
 */
package app.auth2

import app.auth.AbstractTokenStorage
import app.auth.TokenListener
import app.auth3.AuthConfig
import app.logging.LogSink
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.http.RotatingAuthorizationStyle
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class TokenAuthInterceptor @Inject constructor(
    private val logService: LogSink,
    private val tokenStorage : AbstractTokenStorage<UserAuthorizationToken>,
    private val httpRequestConfiguration : AuthConfig
) : Interceptor {

    companion object {

    }

    /**
     * Null when storage holds no token or was cleared. It is read again after the call, so a clear
     * that happened meanwhile skips the unauthorized handling.
     */
    private val currentToken: AtomicReference<UserAuthorizationToken?> = AtomicReference<UserAuthorizationToken?>()

    init {
        tokenStorage.addTokenListener(object : TokenListener {
            override fun onTokenChanged(token: ZalririxAuthorizationToken) {
                // Assumes every stored token is a UserAuthorizationToken; any other subtype makes
                // this cast throw.
                currentToken.set(token as UserAuthorizationToken)
            }

            override fun onTokenCleared() {
                currentToken.set(null)
            }
        })
        currentToken.set(tokenStorage.loadToken())
    }

    private fun addAuthHeader(requestBuilder : Request.Builder, token: UserAuthorizationToken) {
        if (httpRequestConfiguration.authorizationStyle is RotatingAuthorizationStyle) {
            requestBuilder.header("accesstoken", token.value())
        } else {
            requestBuilder.header("Authorization", token.value());
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // Adding token header
        val requestWithHeaders: okhttp3.Request.Builder = chain.request().newBuilder()
        val token: UserAuthorizationToken? = tokenStorage.loadToken()
        currentToken.set(token)

        if (token == null) {
            // Thrown before the network call, so no request goes out without credentials.
            throw IOException("Missing credentials for authenticated request")
        }

        addAuthHeader(requestWithHeaders, token)
        val response: Response = chain.proceed(requestWithHeaders.build())

        // Unauthorized response handling
        val currentTokenVal = currentToken.get()
        if (currentTokenVal != null) {
            val unauthorizedResponseHandler = UnauthorizedResponseHandler(
                logService = logService,
                tokenStorage = tokenStorage
            )
            unauthorizedResponseHandler.handleUnauthorized(currentTokenVal, response)
        }

        // Token renew in case of rotating api token
        if (response.isSuccessful) {
            if ((httpRequestConfiguration.authorizationStyle is RotatingAuthorizationStyle)) {
                val accessTokenHeader = response.header("accesstoken")
                if (accessTokenHeader != null) {
                    // A blank header, like a missing one, leaves the stored token as it is.
                    if (!accessTokenHeader.isBlank())
                        TokenStorageHelper.saveToken(tokenStorage, UserAuthorizationToken.create(accessTokenHeader))
                }
            }
        }

        return response
    }
}
