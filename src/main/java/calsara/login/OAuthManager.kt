/*
 * Runs the OAuth login flow of an Android app as a process-wide singleton: it builds
 * authorization, token, refresh, revocation, userinfo and SSO-ticket requests and turns their
 * results into TokenResponse, SimpleErrorResponse or ApiErrorResponse values with numeric error
 * codes. Browser-based steps go through openUri, which opens a custom tab, suspends until
 * ActivityResultObserver reports a result, and then dispatches on the result type. Tokens live in
 * a TokenStorage created by initialize, which must run before any other call, because most methods
 * dereference tokenStorage and context with !!. The PKCE verifier is shared state:
 * executeAuthorize sets it, and the later code exchange in executeTokenRequest reads it back. HTTP
 * calls are bridged from OkHttp callbacks into suspending calls by sendRequest.
 */
package calsara.login

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import app.theme.ContinuationCallback
import ch.sbb.spc.ActivityResultObserver
import ch.sbb.spc.R
import ch.sbb.spc.Settings
import ch.sbb.spc.Token
import ch.sbb.spc.UserInfo
import ch.sbb.spc.UserInfoGender
import ch.sbb.spc.UserInfoGenderDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.slf4j.LoggerFactory
import calsara.login.DiscoveryRepository.DiscoveryData
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Only the application context is ever stored (see initialize), so the singleton does not keep an
 * Activity alive.
 */
@SuppressLint("StaticFieldLeak")
object OAuthManager {
    /**
     * Only getDiscoveryData locks this, so concurrent discovery lookups run one at a time.
     */
    private val loginMutex = Mutex()
    /**
     * Serialises token(): a second caller waits until the first caller's refresh has been saved,
     * and then reads the stored token again.
     */
    private val tokenMutex = Mutex()
    private val logger = LoggerFactory.getLogger(OAuthManager::class.java)
    private val gson = Gson()
    /**
     * Null until initialize runs; the browser, version and screen-lock helpers dereference it with
     * !!.
     */
    private var context: Context? = null
    private lateinit var httpClient: OkHttpClient
    private lateinit var discoveryRepository: DiscoveryRepository
    private var tokenStorage: TokenStorage? = null
    /**
     * PKCE verifier of the most recent authorize request; each executeAuthorize call overwrites
     * it, and executeTokenRequest sends whatever value is current.
     */
    private var codeVerifier: String = ""

    /**
     * Builds a client with 60 second read and write timeouts and delegates to initialize, which
     * sets httpClient before it is used on the next lines.
     */
    fun init(context: Context, accountAlias: String?) {
        val client = OkHttpClient.Builder()
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .build()
        initialize(context, accountAlias, client)
        val gson = GsonBuilder().create()
        discoveryRepository = DiscoveryRepository(httpClient, gson, tokenStorage!!)
    }

    /**
     * Must be called before any method that touches tokenStorage, context or httpClient; a null
     * accountAlias throws here.
     */
    fun initialize(context: Context, accountAlias: String?, httpClient: OkHttpClient) {
        logger.info("initialize")
        this.context = context.applicationContext
        tokenStorage = TokenStorage(context, accountAlias!!)
        // Stores the preferred browser, which openCustomTab reads back later to pick the package
        // for the custom tab.
        BrowserSelector.storePreferredBrowser(this.context!!)
        this.httpClient = httpClient
        val gson = GsonBuilder().create()
        discoveryRepository = DiscoveryRepository(httpClient, gson, tokenStorage!!)
    }

    /**
     * Delegates to the storage's own initialization check; throws if initialize has not run.
     */
    fun isKeyStoreAvailable(): Boolean {
        logger.info("isKeyStoreAvailable()")
        return tokenStorage!!.isInitialized()
    }

    fun getSubject(): String? {
        return tokenStorage?.getLoggedInSubject()
    }

    fun getSanitizedToken(): Token? {
        val token = getStoredToken() ?: return null
        // Hand out the token without its access and refresh token values
        return token.copy(accessToken = "", refreshToken = "")
    }

    /**
     * Drops both the in-memory copies and the persisted tokens, so a later getStoredToken finds
     * nothing.
     */
    fun clearSession() {
        tokenStorage!!.clearInMemoryTokens()
        tokenStorage!!.clearTokens()
    }

    /**
     * Returns null without doing anything when initialize has not run yet.
     */
    fun clearStorage(): Unit? {
        return tokenStorage?.clearTokenPrefix()
    }

    fun setSubject(subject: String?): Unit? {
        return tokenStorage?.saveLoggedInSubject(subject)
    }

    /**
     * Wraps discovery lookup and validation errors into response objects; any other exception
     * propagates to the caller.
     */
    internal suspend fun getDiscoveryData(
        settings: Settings,
        forceDiscoveryRefresh: Boolean = false
    ): SimpleErrorResponse {
        logger.info("Getting discovery data on Thread ${Thread.currentThread().name}")

        // The lock is held for the whole fetch, so a forced refresh and a normal lookup cannot
        // overlap.
        return loginMutex.withLock {
            try {
                val discoveryData =
                    discoveryRepository.getOrFetchDiscovery(settings, forceDiscoveryRefresh)

                SimpleErrorResponse(
                    discoveryData = discoveryData
                )
            } catch (exception: DiscoveryRepository.TokenStoreException) {
                // Both storage and validation failures share error code 40009; only the storage
                // failure passes the exception message through.
                SimpleErrorResponse(
                    errorCode = 40009,
                    developerErrorMessage = exception.message
                )
            } catch (exception: DiscoveryRepository.InvalidDiscoveryDataException) {
                SimpleErrorResponse(
                    errorCode = 40009,
                    developerErrorMessage = "Configuration validation failed"
                )
            } finally {
                // Runs on success, on a mapped error and when an exception propagates.
                logger.info("Received discovery data on Thread ${Thread.currentThread().name}")
            }
        }
    }

    /**
     * Requests are passed through with their scope only when it contains CUSTOMER; a null scope or
     * any other scope set is replaced by a fresh ScopeSet() before authorizing.
     */
    suspend fun login(request: AuthRequest): ErrorResponse3 {
        logger.info("login")

        return if (request.scope?.contains(ScopeSet.Scope.CUSTOMER) == true) {
            executeAuthorize(request)
        } else {
            executeAuthorize(request.copy(scope = ScopeSet()))
        }
    }

    /**
     * Returns success immediately; revocation runs in the background and its outcome never reaches
     * the caller.
     */
    suspend fun logout(
        settings: Settings,
        discoveryData: DiscoveryData
    ): SimpleErrorResponse {
        logger.info("logout")

        val token = getStoredToken()

        // The refresh token is captured before clearSession runs, so the background call still has
        // it after storage is wiped. Only a null refresh token skips revocation.
        token?.refreshToken?.let { refreshToken ->
            // Revoke the refresh token in the background without waiting for the result
            CoroutineScope(Dispatchers.IO).launch {
                // The form body is built as a URL query string, for example
                // token=abc&token_type_hint=refresh_token&client_id=xyz, and is posted without a
                // media type.
                val requestBody = Uri.Builder()
                    .appendQueryParameter("token", refreshToken)
                    .appendQueryParameter("token_type_hint", "refresh_token")
                    .appendQueryParameter("client_id", settings.clientId)
                    .build()
                    .query!!

                val request =
                    Request.Builder()
                        .url(discoveryData.revocationEndpoint)
                        .post(requestBody.toRequestBody(null))
                        .build()

                // Only IOException is caught here; the response is closed by use once its status
                // has been logged.
                try {
                    sendRequest(request).use {
                        logger.info("Revocation call finished with statusCode=${it.code}")
                    }
                } catch (exception: IOException) {
                    logger.info("Revocation call failed with exception", exception)
                }
            }
        }

        // Runs without waiting for the revocation coroutine, so local logout never depends on the
        // server call.
        clearSession()
        return SimpleErrorResponse()
    }

    /**
     * A non-empty stored refresh token counts as logged in and blocks the request with 20004;
     * otherwise the flow built in executeLogoutRequest is opened.
     */
    suspend fun register(request: AuthRequest): ErrorResponse3 {
        logger.info("register")

        val token = getStoredToken()

        return if (!token?.refreshToken.isNullOrEmpty()) {
            SimpleErrorResponse(
                errorCode = 20004,
                developerErrorMessage = "Request cannot be processed while user is logged in"
            )
        } else {
            executeLogoutRequest(request)
        }
    }

    /**
     * Without a refresh token the result is 30001. With one, DEVICE_SCREENLOCK needs Lollipop or
     * later, fingerprint permission and a secure device, and FINGERPRINT_ONLY also needs enrolled
     * fingerprints. Any other method, or a failed check, gives 20005.
     */
    suspend fun reauthenticate(request: AuthRequest): ErrorResponse3 {
        logger.info("reauthenticate")

        val token = getStoredToken()
        return if (hasRefreshToken(token)) {
            val reauthenticationMethod = request.reauthenticationMethod

            if (reauthenticationMethod == ReauthenticationMethod.DEVICE_SCREENLOCK && DeviceSecurity.isLollipopOrLater()
                && DeviceSecurity.hasFingerprintPermission(context)
                && DeviceSecurity.isDeviceSecure(context!!)
            ) {
                executeScreenLockRequest(request, ReauthenticationMethod.DEVICE_SCREENLOCK)
            } else if (reauthenticationMethod == ReauthenticationMethod.FINGERPRINT_ONLY && DeviceSecurity.isLollipopOrLater()
                && DeviceSecurity.hasFingerprintPermission(context)
                && DeviceSecurity.isDeviceSecure(context!!)
                && DeviceSecurity.hasEnrolledFingerprints(context)
            ) {
                executeScreenLockRequest(request, ReauthenticationMethod.FINGERPRINT_ONLY)
            } else {
                TokenResponse(
                    errorCode = 20005,
                    developerErrorMessage = "Reauth method not available"
                )
            }
        } else {
            TokenResponse(
                errorCode = 30001,
                developerErrorMessage = "no token"
            )
        }
    }

    /**
     * Returns 30001 when no access token is stored and 30002 when it has expired; only a currently
     * valid token opens the page.
     */
    suspend fun openCalsaRaPage(request: AuthRequest): ErrorResponse3 {
        logger.info("CalsaRa page")

        val token = getStoredToken()

        if (!hasAccessToken(token)) {
            return TokenResponse(
                errorCode = 30001,
                developerErrorMessage = "no token"
            )
        }

        return if (isAccessTokenValid(token)) {
            executeCalsaRaPage(request, token)
        } else {
            TokenResponse(
                errorCode = 30002,
                developerErrorMessage = "Invalid token"
            )
        }
    }

    suspend fun fetchUserInfoRequest(request: AuthRequest): ApiErrorResponse {
        logger.info("userinfo")

        val token = getStoredToken()

        // Same checks as openCalsaRaPage: 30001 without an access token, 30002 when it has
        // expired.
        if (!hasAccessToken(token)) {
            return ApiErrorResponse(
                errorCode = 30001,
                developerErrorMessage = "no token"
            )
        }

        return if (isAccessTokenValid(token)) {
            executeUserinfoRequest(request, token)
        } else {
            ApiErrorResponse(
                errorCode = 30002,
                developerErrorMessage = "Invalid token"
            )
        }
    }

    /**
     * The cached token is returned without any network call only when a refresh token exists, no
     * forced refresh is asked for and the access token is still valid. Otherwise the token
     * endpoint URL is checked (20007) and a refresh is sent.
     */
    suspend fun token(request: AuthRequest): TokenResponse {
        return tokenMutex.withLock {
            val token = getStoredToken()

            when {
                token != null && hasRefreshToken(token) -> if (!request.isForceRefresh && isAccessTokenValid(token)) {
                    toTokenResponse(token)
                } else {
                    if (!isValidUrl(request.discoveryData.tokenEndpoint)
                    ) {
                        TokenResponse(
                            errorCode = 20007,
                            developerErrorMessage = "Invalid url"
                        )
                    } else {
                        executeRefreshToken(
                            request,
                            request.discoveryData,
                            token
                        )
                    }
                }

                // Reached only when no refresh token is stored; an access token without a way to
                // renew it is reported as invalid (30002).
                hasAccessToken(token) -> {
                    TokenResponse(
                        errorCode = 30002,
                        developerErrorMessage = "Invalid token"
                    )
                }

                else -> {
                    TokenResponse(
                        errorCode = 30001,
                        developerErrorMessage = "no token"
                    )
                }
            }
        }
    }

    /**
     * An errorCode of 0 means the browser returned an authorization code. The code is copied into
     * the request and exchanged for tokens. Any other value is passed through unchanged as the
     * error.
     */
    suspend fun processLoginResponse(
        request: AuthRequest,
        code: String?,
        errorCode: Int,
        errorMsg: String?
    ): TokenResponse {
        logger.info("process login response")

        return if (errorCode != 0) {
            TokenResponse(
                errorCode = errorCode,
                developerErrorMessage = errorMsg!!
            )
        } else {
            val authCodeRequest = request.copy(code = code)
            executeTokenRequest(authCodeRequest)
        }
    }

    /**
     * Maps how a registration flow ended: a LOGIN request gets 20001 because the user registered
     * but has no tokens, a REGISTER request gets plain success, and any other type gets null,
     * which openUri turns into an empty success response.
     */
    fun processRegisterResponse(request: AuthRequest): ErrorResponse3? {
        logger.info("process register response")

        return when (request.requestType) {
            AuthRequest.RequestType.LOGIN -> TokenResponse(
                errorCode = 20001,
                developerErrorMessage = "registration complete, not logged in"
            )

            AuthRequest.RequestType.REGISTER -> {
                SimpleErrorResponse()
            }

            else -> {
                null
            }
        }
    }

    /**
     * A non-zero errorCode adds the localized error_reauth text as the user-facing message next to
     * the developer message.
     */
    fun processReauthenticateResponse(
        errorCode: Int,
        errorMsg: String?
    ): SimpleErrorResponse {
        logger.info("process reauthenticate response")

        var simpleResponse = SimpleErrorResponse()

        if (errorCode != 0) {
            val errorMessage = context!!.resources.getString(R.string.error_reauth)
            simpleResponse = SimpleErrorResponse(
                errorCode = errorCode,
                developerErrorMessage = errorMsg!!,
                userErrorMessage = errorMessage
            )
        }

        // Blocks the calling thread for 500 ms before returning; an interruption is only logged
        // and the prepared response is still returned.
        try {
            Thread.sleep(500, 0)
        } catch (e: InterruptedException) {
            logger.debug("processReauthenticateResponse timer interrupted: ", e)
        }

        return simpleResponse
    }

    /**
     * Maps the screen-lock outcome directly: success gives an empty response, and failure keeps
     * the given code and message.
     */
    fun processScreenLockResponse(
        success: Boolean,
        errorCode: Int,
        message: String
    ): SimpleErrorResponse {
        logger.info("process screenlock response")

        return if (success) {
            SimpleErrorResponse()
        } else {
            SimpleErrorResponse(
                errorCode = errorCode,
                developerErrorMessage = message
            )
        }
    }

    fun cancelCustomTab(request: AuthRequest): ErrorResponse3? {
        logger.info("cancel customtab request")

        // Closing the tab of a CALSARA_PAGE request counts as success. For every other request
        // type it is reported as cancellation 20002.
        return if (AuthRequest.RequestType.CALSARA_PAGE != request.requestType) {
            val simpleErrorResponse =
                SimpleErrorResponse(
                    errorCode = 20002,
                    developerErrorMessage = "user cancelled the request"
                )
            convertResponse(request, simpleErrorResponse)
        } else {
            val simpleResponse = SimpleErrorResponse()
            convertResponse(request, simpleResponse)
        }
    }

    /**
     * Throws if initialize has not run; returns whatever TokenStorage.loadToken yields, including
     * null when nothing is stored.
     */
    private fun getStoredToken(): Token? {
        return tokenStorage!!.loadToken()
    }

    private fun saveToken(token: Token) {
        tokenStorage!!.saveTokens(token)
    }

    /**
     * False for a null token, a null access token or an empty string; the error log fires on every
     * false result.
     */
    private fun hasAccessToken(currentToken: Token?): Boolean {
        return if (!currentToken?.accessToken.isNullOrEmpty()) {
            logger.info("hasAccessToken true")
            true
        } else {
            logger.error("hasAccessToken false")
            false
        }
    }

    /**
     * Same rule as hasAccessToken, applied to the refresh token.
     */
    private fun hasRefreshToken(currentToken: Token?): Boolean {
        return if (!currentToken?.refreshToken.isNullOrEmpty()) {
            logger.info("hasRefreshToken true")
            true
        } else {
            logger.error("hasRefreshToken false")
            false
        }
    }

    /**
     * Also false when either the lifetime or the timestamp is missing. Example:
     * expiresInSeconds=3600 and timestampMillis=T give expiresAt = T + 3,600,000 - 30,000 = T +
     * 3,570,000, so the token is treated as valid for 59.5 minutes after it was saved.
     */
    private fun isAccessTokenValid(currentToken: Token?): Boolean {
        if (!hasAccessToken(currentToken)) {
            return false
        }

        val isValid = if (currentToken!!.expiresInSeconds != null && currentToken.timestampMillis != null) {
            // The token counts as expired 30 seconds before its real expiry
            val expiresAt = (currentToken.expiresInSeconds!! * 1000 + currentToken.timestampMillis!! -
                    30000L)
            System.currentTimeMillis() < expiresAt
        } else {
            false
        }

        if (isValid) {
            logger.info("isAccessTokenValid true")
        } else {
            logger.info("isAccessTokenValid false")
        }

        return isValid
    }

    /**
     * False for null, malformed or non-http(s) URLs, since toHttpUrlOrNull returns null for those.
     */
    private fun isValidUrl(url: String?): Boolean {
        return url?.toHttpUrlOrNull() != null
    }

    /**
     * Throws if the stored token has no scope string.
     */
    private fun toTokenResponse(token: Token): TokenResponse {
        logger.info("convert to token response")

        return TokenResponse(
            accessToken = token.accessToken,
            sidScope = ScopeUtils.parseScope(token.scope!!),
            idToken = token.idToken
        )
    }

    /**
     * Wraps the same simple response into the response class the caller expects for the request
     * type. LOGIN, TOKEN, REAUTHENTICATE and REGISTER get TokenResponse, CALSARA_PAGE and LOGOUT
     * get SimpleErrorResponse, USERINFO gets ApiErrorResponse, and any other type gets null.
     */
    private fun convertResponse(
        request: AuthRequest,
        simpleResponse: SimpleErrorResponse
    ): ErrorResponse3? {
        logger.info("convert response")

        return when (request.requestType) {
            AuthRequest.RequestType.LOGIN, AuthRequest.RequestType.TOKEN, AuthRequest.RequestType.REAUTHENTICATE, AuthRequest.RequestType.REGISTER -> TokenResponse(
                simpleResponse
            )

            AuthRequest.RequestType.CALSARA_PAGE, AuthRequest.RequestType.LOGOUT -> SimpleErrorResponse(
                simpleResponse
            )

            AuthRequest.RequestType.USERINFO -> ApiErrorResponse(simpleResponse)
            else -> null
        }
    }

    /**
     * Suspends until the custom tab reports a result. A cancel flag wins over the result type.
     * OPEN_IN_BROWSER keeps only the error code, and unknown types are handled like a closed tab.
     */
    private suspend fun openUri(
        uri: Uri,
        request: AuthRequest
    ): ErrorResponse3 {
        logger.info("open chrome custom tab")

        val customTabResult = openCustomTab(request, uri)

        return when {
            customTabResult.canceled -> {
                // The cancel path is asserted non-null, so request types that convertResponse does
                // not map throw here.
                cancelCustomTab(request)!!
            }

            else -> {
                when (customTabResult.type) {
                    ActivityResultObserver.CustomTabResultType.LOGIN -> {
                        processLoginResponse(
                            request,
                            customTabResult.code,
                            customTabResult.errorCode,
                            customTabResult.error
                        )
                    }

                    ActivityResultObserver.CustomTabResultType.REAUTHENTICATE -> {
                        processReauthenticateResponse(
                            customTabResult.errorCode,
                            customTabResult.error
                        )
                    }

                    ActivityResultObserver.CustomTabResultType.REGISTER -> {
                        processRegisterResponse(request)
                    }
                    ActivityResultObserver.CustomTabResultType.OPEN_IN_BROWSER -> {
                        SimpleErrorResponse(
                            errorCode = customTabResult.errorCode
                        )
                    }

                    else -> {
                        cancelCustomTab(request)
                    }
                }
            }
        } ?: SimpleErrorResponse()
    }

    /**
     * Returns null for any non-200 status and for any exception, including a response map without
     * a string sso_ticket, where the cast fails. executeCalsaRaPage treats null and empty the same
     * way.
     */
    private suspend fun getSSOTicket(
        accessToken: String,
        spcRequest: AuthRequest
    ): String? {
        return try {
            logger.info("Fetching SSO Ticket")
            val request = Request.Builder()
                .url(spcRequest.sidSettings.ssoTicketUrl)
                .header("Authorization", "Bearer $accessToken")
                .build()

            sendRequest(request).use { response ->
            if (response.code == 200) {
                logger.info("Received SSO Ticket Response")
                val reader = response.body!!.charStream()
                val responseMap: Map<*, *> = gson.fromJson(reader, Map::class.java)

                responseMap["sso_ticket"] as String
            } else {
                logger.error("Failed to fetch SSO Ticket with statusCode=${response.code}")
                null
            }
            }
        } catch (ex: Exception) {
            logger.error("Failed to fetch SSO Ticket with exception: ", ex)
            null
        }
    }

    /**
     * Posts a prepared refresh request. On 200 it fills a missing scope from the request, stamps
     * the current time, drops an ID token that fails validation, keeps the previous ID token if
     * none is left, saves the result and returns it. Parse failures and a missing scope end in the
     * outer catch.
     */
    private suspend fun refreshToken(
        spcRequest: AuthRequest,
        discoveryData: DiscoveryData,
        request: Request
    ): TokenResponse {
        return try {
            sendRequest(request).use { response ->

            if (response.code == 200) {
                logger.info("new token received")
                val charStream = response.body!!.charStream()
                var token = gson.fromJson(charStream, Token::class.java)

                if (!ScopeUtils.hasScopes(token.scope!!)) {
                    token = token.copy(scope = ScopeUtils.toScopeString(spcRequest.scope))
                }

                // The timestamp is taken on receipt, and isAccessTokenValid measures expires_in
                // from it.
                token = token.copy(timestampMillis = System.currentTimeMillis())

                // When parse returns null, the ID token is kept as received without validation.
                val result = JwtToken.parse(token.idToken)
                result?.let {
                    if (!JwtToken.validate(
                            it,
                            spcRequest.sidSettings.clientId,
                            discoveryData.issuer
                        )
                    ) {
                        token = token.copy(idToken = null)
                    } else {
                        logger.info("ID Token validation successful")
                    }
                }

                // Keep the previously stored ID token when the refresh response carries none
                getSanitizedToken()?.let {
                    if (token.idToken.isNullOrEmpty()) {
                        token = token.copy(idToken = it.idToken)
                    }
                }

                saveToken(token)

                // This return leaves refreshToken itself; use is inline, so the response is still
                // closed.
                return TokenResponse(
                    accessToken = token.accessToken,
                    sidScope = ScopeUtils.parseScope(token.scope!!),
                    idToken = token.idToken
                )
            } else {
                logger.error("refresh token failed: {}", response.code)

                val errorMsg = "${response.code} ${response.message}"
                // Only a 400 body is parsed for an OAuth error. When it maps to 30003, the stored
                // tokens are wiped, so the next token() call reports no token instead of retrying
                // the refresh.
                if (response.code == 400) {
                    val errorCode = OidcErrorMapper.bodyToErrorCode(response)
                    logger.info("oauth errorcode={}", errorCode)

                    if (errorCode == 30003) {
                        logger.info("response contain invalid grant")
                        tokenStorage!!.clearTokens()
                    }

                    TokenResponse(
                        errorCode = errorCode,
                        developerErrorMessage = errorMsg
                    )
                } else {
                    TokenResponse(
                        errorCode = OidcErrorMapper.responseToErrorCode(response),
                        developerErrorMessage = errorMsg
                    )
                }
            }
            }
        } catch (e: Exception) {
            // Network and parsing exceptions are all mapped by OidcErrorMapper; the exception
            // message becomes the developer message.
            TokenResponse(
                errorCode = OidcErrorMapper.exceptionToErrorCode(e),
                developerErrorMessage = e.message
            )
        }
    }

    /**
     * Builds the authorization-code URL with PKCE and forces a fresh login through prompt=login.
     * The request id travels as state, and the new verifier must stay in codeVerifier until the
     * browser result comes back.
     */
    private suspend fun executeAuthorize(request: AuthRequest): ErrorResponse3 {
        logger.info("execute authorize request")

        codeVerifier = PkceUtils.generateRandomCodeVerifier()
        val settings = request.sidSettings

        val loginUrl = Uri.parse(request.discoveryData.authorizationEndpoint)
            .buildUpon()
            .appendQueryParameter("client_id", settings.clientId)
            .appendQueryParameter("redirect_uri", settings.redirectAppUrl)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", ScopeUtils.toScopeString(request.scope))
            .appendQueryParameter("state", request.requestId)
            .appendQueryParameter(
                "code_challenge",
                PkceUtils.codeChallenge(codeVerifier)
            )
            .appendQueryParameter("code_challenge_method", PkceUtils.challengeMethod())
            .appendQueryParameter("prompt", "login")
            .appendQueryParameter("lang", LanguageResolver.resolveLanguage())
            .build()

        return openUri(loginUrl, request)
    }

    /**
     * Exchanges the authorization code for tokens. It must follow the executeAuthorize that
     * produced the code, because it sends the shared codeVerifier; an invalid token endpoint gives
     * 20007 without any network call.
     */
    private suspend fun executeTokenRequest(spcRequest: AuthRequest): TokenResponse {
        logger.info("execute token request")
        var result: TokenResponse
        if (!isValidUrl(spcRequest.discoveryData.tokenEndpoint)) {
            result = TokenResponse(
                errorCode = 20007,
                developerErrorMessage = "Invalid url"
            )
        } else {
            val authCode = spcRequest.code
            val redirectUri = spcRequest.sidSettings.redirectAppUrl
            val clientId = spcRequest.sidSettings.clientId
            val grantType = "authorization_code"

            // The code, grant type, redirect URI, client id and verifier are form-encoded as a
            // query string, the same way as the other token requests.
            val requestBody = Uri.Builder()
                    .appendQueryParameter("code", authCode)
                    .appendQueryParameter("grant_type", grantType)
                    .appendQueryParameter("redirect_uri", redirectUri)
                    .appendQueryParameter("client_id", clientId)
                    .appendQueryParameter("code_verifier", codeVerifier)
                    .build()
                    .query!!
            val request = Request.Builder()
                .url(spcRequest.discoveryData.tokenEndpoint)
                .post(requestBody.toRequestBody(null))
                .build()
            result = getToken(spcRequest, spcRequest.discoveryData, request)
        }

        return result
    }

    /**
     * Builds the refresh_token grant form and leaves sending, parsing and saving to refreshToken.
     */
    private suspend fun executeRefreshToken(
        spcRequest: AuthRequest,
        discoveryData: DiscoveryData,
        token: Token
    ): TokenResponse {
        logger.info("execute refreshToken request")

        val refreshToken = token.refreshToken
        val clientId = spcRequest.sidSettings.clientId
        val grantType = "refresh_token"

        val requestBody = Uri.Builder()
                .appendQueryParameter("refresh_token", refreshToken)
                .appendQueryParameter("grant_type", grantType)
                .appendQueryParameter("client_id", clientId)
                .build()
                .query!!

        val request = Request.Builder()
            .url(discoveryData.tokenEndpoint)
            .post(requestBody.toRequestBody(null))
            .build()

        return refreshToken(spcRequest, discoveryData, request)
    }

    /**
     * Nests two URLs: the registration page, carrying provider, request id, language, app version
     * code and OS release, is URL-encoded as the Location parameter of the logout URL. The browser
     * is therefore sent through logout before it reaches registration.
     */
    private suspend fun executeLogoutRequest(request: AuthRequest): ErrorResponse3 {
        var locationUriBuilder = Uri.parse(request.sidSettings.registerUrl)
            .buildUpon()
            .appendQueryParameter("provider", request.sidSettings.provider)
            .appendQueryParameter("param", request.requestId)
            .appendQueryParameter("lang", LanguageResolver.resolveLanguage())

        locationUriBuilder = locationUriBuilder.appendQueryParameter(
            "WT.i_appversion",
            context!!.getApplicationVersionCode().toString()
        )
            .appendQueryParameter("WT.i_osversion", Build.VERSION.RELEASE)

        val location = locationUriBuilder.toString()
        val uriBaseBuilder = Uri.parse(request.sidSettings.logoutUrl).buildUpon()

        val logoutUrl =
            uriBaseBuilder.appendQueryParameter("lang", LanguageResolver.resolveLanguage())
                .appendQueryParameter("Location", location)
                .build()

        return openUri(logoutUrl, request)
    }

    /**
     * Suspends until ActivityResultObserver reports the reauth result. A null result is treated as
     * success with an empty response.
     */
    private suspend fun executeScreenLockRequest(
        request: AuthRequest,
        reauthenticationMethod: ReauthenticationMethod
    ): SimpleErrorResponse {
        logger.info("execute screenlock request")

        val cipherInfo = ActivityResultObserver.getInstance().requestReauth(
            request.requestId,
            reauthenticationMethod,
            request.screenLockInfoText!!
        ).await()

        return cipherInfo?.let {
            processScreenLockResponse(
                cipherInfo.success,
                cipherInfo.errorCode,
                cipherInfo.message
            )
        } ?: SimpleErrorResponse()
    }

    /**
     * Picks the page URL for request.page; unknown pages return 20007 straight away. The page URL
     * is wrapped into the SSO URL together with a fresh SSO ticket, and that whole URL becomes the
     * Location of the logout URL, so the tab passes logout, then SSO login, then the page.
     */
    private suspend fun executeCalsaRaPage(
        request: AuthRequest,
        token: Token?
    ): ErrorResponse3 {
        val baseUrl: String = when (request.page) {
            MainMenuItem.ACCOUNT_MANAGEMENT -> {
                request.sidSettings.accountManagementUrl
            }

            MainMenuItem.LOGIN_DATA_MANAGEMENT -> {
                request.sidSettings.loginDataManagementUrl
            }

            MainMenuItem.LINK_CARD_MANAGEMENT -> {
                request.sidSettings.linkCardManagementUrl
            }

            MainMenuItem.INFO_ABOS -> {
                request.sidSettings.abosInfoUrl
            }

            MainMenuItem.INFO_CALSARA -> {
                request.sidSettings.calsaRaInfoUrl
            }

            MainMenuItem.CONTACT_FORM -> {
                request.sidSettings.contactFormUrl
            }

            else -> {
                return SimpleErrorResponse(
                    errorCode = 20007,
                    developerErrorMessage = "Not valid Page"
                )
            }
        }

        // Any empty page URL, SSO URL or revocation endpoint stops the flow with
        // invalidUrlResponse before a ticket is requested.
        if (baseUrl.isEmpty()
            || request.sidSettings.ssoUrl.isEmpty()
            || request.discoveryData.revocationEndpoint.isEmpty()
        ) {
            return invalidUrlResponse()
        }

        val location = Uri.parse(baseUrl)
            .buildUpon()
            .appendQueryParameter("lang", LanguageResolver.resolveLanguage())
            .appendQueryParameter("param", request.requestId)
            .appendQueryParameter("provider", request.sidSettings.provider)
            .toString()

        if (location.isEmpty()) {
            return invalidUrlResponse()
        }

        // Callers reach this only after hasAccessToken succeeded, so the access token is non-empty
        // here.
        val accessToken = token!!.accessToken!!
        var ssoTicket = getSSOTicket(accessToken, request)

        return if (ssoTicket.isNullOrEmpty()) {
            SimpleErrorResponse(
                errorCode = 20007,
                developerErrorMessage = "Failed to fetch SSO Ticket"
            )
        } else {
            val uriBaseBuilder = Uri.parse(
                request.sidSettings.ssoUrl
            )
                .buildUpon()
            // The ssoTicket variable is reused to hold the complete SSO URL, whose sso_ticket and
            // Location values are both query-encoded.
            ssoTicket = uriBaseBuilder
                .appendQueryParameter("sso_ticket", ssoTicket)
                .appendQueryParameter("Location", location)
                .toString()

            val logoutUrl = Uri.parse(request.sidSettings.logoutUrl).buildUpon()
                .appendQueryParameter("Location", ssoTicket)
                .build()

            openUri(logoutUrl, request)
        }
    }

    /**
     * Sends a GET to the userinfo endpoint with the stored access token as a Bearer header;
     * callers check validity beforehand.
     */
    private suspend fun executeUserinfoRequest(
        request: AuthRequest,
        token: Token?
    ): ApiErrorResponse {
        logger.info("execute userinfo request")

        val requestBuilder = Request.Builder().url(request.discoveryData.userinfoEndpoint)
        requestBuilder.addHeader(
            "Authorization",
            "Bearer " + token!!.accessToken
        )

        return getUserinfo(requestBuilder.build())
    }

    /**
     * On 200 with a body, the raw JSON is kept next to the parsed UserInfo, and a
     * JsonSyntaxException gives 20008. Other statuses and a missing body are mapped from the
     * response, and other exceptions are mapped from the exception.
     */
    private suspend fun getUserinfo(request: Request): ApiErrorResponse {
        return try {
            sendRequest(request).use { response ->
            if (response.code == 200 && response.body != null) {
                logger.info("userinfo received")
                try {
                    val userInfoString = response.body!!.string()
                    // A separate Gson is built with the UserInfoGender deserializer; the shared
                    // gson field has no such adapter.
                    val gson: Gson = GsonBuilder()
                        .registerTypeAdapter(UserInfoGender::class.java, UserInfoGenderDeserializer())
                        .create()
                    val userinfo = gson.fromJson(userInfoString, UserInfo::class.java)
                    ApiErrorResponse(userInfo = userinfo, json = userInfoString)
                } catch (e: JsonSyntaxException) {
                    logger.error("userinfo json conversion failed: ", e)
                    ApiErrorResponse(
                        errorCode = 20008,
                        developerErrorMessage = e.message)
                }
            } else {
                logger.error("UserInfo failed IO: {} ", response.code)
                ApiErrorResponse(
                    errorCode = OidcErrorMapper.responseToErrorCode(response),
                    developerErrorMessage = "${response.code} ${response.message}"
                )
            }
            }
        } catch (e: Exception) {
            logger.error("UserInfo failed: message: ${e.message}, cause: ${e.cause}", e)
            ApiErrorResponse(errorCode = OidcErrorMapper.exceptionToErrorCode(e), developerErrorMessage = e.message)
        }
    }

    /**
     * Same 200 handling as refreshToken: it fills the scope, stamps the time, validates and saves,
     * but does not carry over a previous ID token. Any other status is mapped by OidcErrorMapper
     * without clearing storage.
     */
    private suspend fun getToken(
        spcRequest: AuthRequest,
        discoveryData: DiscoveryData,
        request: Request,
    ): TokenResponse {
        return try {
            sendRequest(request).use { response ->
            if (response.code == 200) {
                logger.info("Got token response")
                val charStream = response.body!!.charStream()
                var token = gson.fromJson(charStream, Token::class.java)

                if (!ScopeUtils.hasScopes(token.scope!!)) {
                    token = token.copy(scope = ScopeUtils.toScopeString(spcRequest.scope))
                }

                token = token.copy(timestampMillis = System.currentTimeMillis())

                val result = JwtToken.parse(token.idToken)
                result?.let {
                    if (!JwtToken.validate(
                            it,
                            spcRequest.sidSettings.clientId,
                            discoveryData.issuer
                        )
                    ) {
                        token = token.copy(idToken = null)
                    } else {
                        logger.info("ID Token validation successful")
                    }
                }
                saveToken(token)

                return TokenResponse(
                    accessToken = token.accessToken,
                    sidScope = ScopeUtils.parseScope(token.scope!!),
                    idToken = token.idToken
                )
            } else {
                logger.error("Request token failed: {}", response.code)

                return TokenResponse(
                    errorCode = OidcErrorMapper.responseToErrorCode(response),
                    developerErrorMessage = "${response.code} ${response.message}"
                )
            }
            }
        } catch (e: Exception) {
            TokenResponse(errorCode = OidcErrorMapper.exceptionToErrorCode(e), developerErrorMessage = e.message)
        }
    }

    /**
     * Uses the browser package saved during initialize; when none is stored, it falls back to the
     * default browser info and opens the tab with that.
     */
    private suspend fun openCustomTab(
        request: AuthRequest,
        uri: Uri
    ): ActivityResultObserver.CustomTabResult {
        val preferredBrowserPackage = BrowserSelector.getPreferredBrowserPackage(context!!)

        return if (preferredBrowserPackage.isNullOrEmpty()) {
            val browserInfo = BrowserSelector.getDefaultBrowserInfo(context!!)

            val result = ActivityResultObserver.getInstance().openCustomTab(
                request.requestId,
                browserInfo,
                uri
            ).await()

            result
        } else {
            ActivityResultObserver.getInstance().openCustomTabWithPackage(
                request.requestId,
                preferredBrowserPackage,
                uri
            ).await()
        }
    }

    /**
     * Shared by the URL checks in executeCalsaRaPage; it uses the same 20007 code as other URL and
     * page failures.
     */
    private fun invalidUrlResponse(): SimpleErrorResponse {
        return SimpleErrorResponse(
            errorCode = 20007,
            developerErrorMessage = "Not valid url"
        )
    }

    /**
     * Enqueues the call and suspends until the continuation handed to ContinuationCallback is
     * resumed. The same callback is also registered as the cancellation handler, so cancelling the
     * coroutine reaches it. Callers own the returned Response and close it with use.
     */
    private suspend fun sendRequest(request: Request): Response {
        val call = httpClient.newCall(request)
        return suspendCancellableCoroutine { continuation ->
            val callback = ContinuationCallback(call, continuation)

            call.enqueue(callback)
            continuation.invokeOnCancellation(callback)
        }
    }
}
