/*
 * Exposes the login operations as a singleton over OAuthManager, and initialize must run first to
 * store the Settings that later calls pass along. Each public suspend function first asks
 * OAuthManager for discovery data with those settings. When that reports code 40009, the function
 * returns an error object carrying the discovery code and both messages. Otherwise the discovery
 * data goes to OAuthManager, in most functions packed with the settings into an AuthRequest whose
 * RequestType names the operation. openCalsaRaPage, getUserInfo and reauthenticate first get a
 * token through fetchToken and stop with an error response if its code is not zero.
 */
package calsara.login

import android.content.Context
import ch.sbb.spc.Settings

/**
 * Entry point for the CalsaRa login tasks.
 */
object EltaTecTaskManager {

    /**
     * Assigned only in initialize, and reading it before then throws
     * UninitializedPropertyAccessException, so initialize must come before every suspend function
     * here. The private setter keeps code outside this object from replacing it.
     */
    lateinit var settings: Settings
        private set

    /**
     * The forceRefresh flag is passed on as isReauth; openCalsaRaPage and reauthenticate pass
     * true, getUserInfo passes false.
     */
    private suspend fun fetchToken(
        forceRefresh: Boolean,
        discoveryData: DiscoveryRepository.DiscoveryData
    ): TokenResponse {
        // Builds a TOKEN request from the stored settings and the caller's discovery data; it
        // carries no scope or page.
        val loginRequest = AuthRequest(
            requestType = AuthRequest.RequestType.TOKEN,
            sidSettings = settings,
            discoveryData = discoveryData,
            isForceRefresh = forceRefresh,
        )

        // The token result is handed back unchanged, so callers read its errorCode themselves.
        return OAuthManager.token(loginRequest)
    }

    /**
     * Locks on the object instance, so two initialize calls cannot interleave the settings
     * assignment with OAuthManager.init; no other function here takes this lock.
     */
    @Synchronized
    fun initialize(clientContext: Context, clientSettings: Settings) {
        settings = clientSettings
        // Uses the clientId of the settings just assigned, so a second initialize replaces the
        // settings and initializes OAuthManager again with the new client id.
        OAuthManager.init(clientContext, settings.clientId)
    }

    @Suppress("unused")
    suspend fun login(scope: ScopeSet): TokenResponse {
        // The discovery result is read both for its error code and for the discovery data used
        // below.
        val tokenResponse = OAuthManager.getDiscoveryData(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // The subject is a fixed class, so only the TokenResponse branch builds the returned
            // value.
            return when (TokenResponse::class) {
                ApiErrorResponse::class -> ApiErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as TokenResponse
                TokenResponse::class -> TokenResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
                else -> SimpleErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as TokenResponse
            }
        }
        // Any code other than 40009 is treated as success here, and !! throws NullPointerException
        // if discoveryData is still null.
        val discoveryData = tokenResponse.discoveryData!!
        val loginRequest = AuthRequest(AuthRequest.RequestType.LOGIN, settings, discoveryData, scope)
        // The result is typed as the common ErrorResponse3 and only narrowed to TokenResponse at
        // the return.
        val loginResult: ErrorResponse3 = OAuthManager.login(loginRequest)

        // 20001: the login has to be started again
        if (loginResult.errorCode == 20001) {
            // Starts the whole method again with the same scope, including a new discovery call,
            // and returns whatever that call returns.
            return login(scope)
        }

        // The cast needs the login result to be a TokenResponse at run time; another
        // ErrorResponse3 subtype ends in ClassCastException.
        return loginResult as TokenResponse
    }

    @Suppress("unused")
    suspend fun logout(): SimpleErrorResponse {
        val tokenResponse = OAuthManager.getDiscoveryData(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // SimpleErrorResponse::class matches neither listed class, so the else branch builds
            // the returned value.
            return when (SimpleErrorResponse::class) {
                ApiErrorResponse::class -> ApiErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as SimpleErrorResponse
                TokenResponse::class -> TokenResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as SimpleErrorResponse
                else -> SimpleErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
            }
        }

        // Throws NullPointerException if discovery gave no data with a code other than 40009.
        val discoveryData = tokenResponse.discoveryData!!

        // Unlike the other operations, logout gets the settings and discovery data directly rather
        // than an AuthRequest.
        val logoutResult = OAuthManager.logout(
            settings,
            discoveryData
        )

        // The logout result from OAuthManager is returned as it is.
        return logoutResult
    }

    @Suppress("unused")
    suspend fun getToken(forceRefresh: Boolean): TokenResponse {
        // Runs the same discovery step as login; only the token fetch differs.
        val tokenResponse = OAuthManager.getDiscoveryData(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // The subject is a fixed class, so only the TokenResponse branch builds the returned
            // value.
            return when (TokenResponse::class) {
                ApiErrorResponse::class -> ApiErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as TokenResponse
                TokenResponse::class -> TokenResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
                else -> SimpleErrorResponse(tokenResponse.errorCode, tokenResponse.developerErrorMessage, tokenResponse.userErrorMessage) as TokenResponse
            }
        }

        val discoveryData = tokenResponse.discoveryData!!

        // The flag goes through unchanged, so getToken(false) sends a request with isForceRefresh
        // false.
        return fetchToken(forceRefresh, discoveryData)
    }

    @Suppress("unused")
    fun isLoggedIn(): Boolean {
        // Reads neither settings nor discovery data; the answer is whatever isKeyStoreAvailable
        // reports.
        return OAuthManager.isKeyStoreAvailable()
    }

    @Suppress("unused")
    suspend fun openCalsaRaPage(page: MainMenuItem): ErrorResponse3 {
        val tokenResponse = OAuthManager.getDiscoveryData(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // Each branch already returns a subtype of ErrorResponse3, so no cast is needed here.
            return when (ErrorResponse3::class) {
                // With ErrorResponse3::class as subject neither listed class matches, so the else
                // branch returns a SimpleErrorResponse.
                ApiErrorResponse::class -> ApiErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
                TokenResponse::class -> TokenResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
                else -> SimpleErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
            }
        }
        val discoveryData = tokenResponse.discoveryData!!

        // as page requires a token, renew it
        val loginResult: TokenResponse = fetchToken(true, discoveryData)

        // Any non-zero token code ends the call before the page request. Only the code and
        // developer message are copied, and !! throws if that message is null.
        if (loginResult.errorCode != 0) {
            return SimpleErrorResponse(
                loginResult.errorCode,
                loginResult.developerErrorMessage!!
            )
        }

        // Reuses the discovery data already used for the token fetch, so discovery runs once per
        // call.
        val pageRequest = AuthRequest(
            requestType = AuthRequest.RequestType.CALSARA_PAGE,
            sidSettings = settings,
            discoveryData = discoveryData,
            page = page
        )

        // The page result is returned unchanged as an ErrorResponse3.
        return OAuthManager.openCalsaRaPage(pageRequest)
    }

    @Suppress("unused")
    suspend fun getUserInfo(): ApiErrorResponse {
        // Follows the same pattern as openCalsaRaPage, but the token fetch does not force a
        // refresh.
        val tokenResponse = OAuthManager.getDiscoveryData(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // The subject is ApiErrorResponse, so only the first branch builds the returned value.
            return when (ApiErrorResponse::class) {
                ApiErrorResponse::class -> ApiErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
                TokenResponse::class -> TokenResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as ApiErrorResponse
                else -> SimpleErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as ApiErrorResponse
            }
        }

        val discoveryData = tokenResponse.discoveryData!!

        // as data requires a token, get one
        val loginResult = fetchToken(false, discoveryData)

        // A failed token fetch is reported as an ApiErrorResponse with the token code and
        // developer message, and !! throws if that message is null.
        if (loginResult.errorCode != 0) {
            return ApiErrorResponse(
                loginResult.errorCode,
                loginResult.developerErrorMessage!!
            )
        }

        // The user info request carries only the settings and discovery data, with no scope, page
        // or method.
        val userInfoRequest = AuthRequest(
            requestType = AuthRequest.RequestType.USERINFO,
            sidSettings = settings,
            discoveryData = discoveryData
        )

        // Whatever fetchUserInfoRequest returns becomes the result of this call.
        return OAuthManager.fetchUserInfoRequest(userInfoRequest)
    }

    @Suppress("unused")
    suspend fun reauthenticate(
        reauthenticationMethod: ReauthenticationMethod,
        screenLockInfoText: String
    ): SimpleErrorResponse {
        val tokenResponse = OAuthManager.getDiscoveryData(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // SimpleErrorResponse::class matches neither listed class, so the else branch builds
            // the returned value.
            return when (SimpleErrorResponse::class) {
                ApiErrorResponse::class -> ApiErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as SimpleErrorResponse
                TokenResponse::class -> TokenResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as SimpleErrorResponse
                else -> SimpleErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
            }
        }

        // Throws NullPointerException if discovery gave no data with a code other than 40009.
        val discoveryData = tokenResponse.discoveryData!!

        // as data requires a token, renew it
        val loginResult = fetchToken(true, discoveryData)

        // A non-zero token code stops the reauthentication before any request is built.
        if (loginResult.errorCode != 0) {
            return SimpleErrorResponse(
                loginResult.errorCode,
                loginResult.developerErrorMessage!!
            )
        }

        // The caller's method and screen lock text travel in the request together with the
        // discovery data used for the token.
        val loginRequest = AuthRequest(
            requestType = AuthRequest.RequestType.REAUTHENTICATE,
            sidSettings = settings,
            discoveryData = discoveryData,
            reauthenticationMethod = reauthenticationMethod,
            screenLockInfoText = screenLockInfoText
        )

        // Whatever the repository returns is wrapped in a new SimpleErrorResponse.
        return SimpleErrorResponse(OAuthManager.reauthenticate(loginRequest))
    }

    @Suppress("unused")
    suspend fun register(): SimpleErrorResponse {
        // Unlike reauthenticate, register fetches no token before its request.
        val tokenResponse = OAuthManager.getDiscoveryData(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // SimpleErrorResponse::class matches neither listed class, so the else branch builds
            // the returned value.
            return when (SimpleErrorResponse::class) {
                ApiErrorResponse::class -> ApiErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as SimpleErrorResponse
                TokenResponse::class -> TokenResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as SimpleErrorResponse
                else -> SimpleErrorResponse(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
            }
        }

        // Throws NullPointerException if discovery gave no data with a code other than 40009.
        val discoveryData = tokenResponse.discoveryData!!

        // The register request carries only the settings and discovery data.
        val registerRequest = AuthRequest(
            requestType = AuthRequest.RequestType.REGISTER,
            sidSettings = settings,
            discoveryData = discoveryData,
        )

        // The value from OAuthManager.register is passed to a SimpleErrorResponse constructor
        // rather than returned directly.
        return SimpleErrorResponse(OAuthManager.register(registerRequest))
    }
}
