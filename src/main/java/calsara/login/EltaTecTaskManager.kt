package calsara.login

import android.content.Context
import ch.sbb.spc.Settings

/**
 * Entry point for the CalsaRa login tasks.
 */
object EltaTecTaskManager {

    /**
     * Any call below reads settings, so initialize must run first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settings: Settings
        private set

    /**
     * The forceRefresh flag is passed on as isReauth; openCalsaRaPage and reauthenticate pass
     * true, getUserInfo passes false.
     */
    private suspend fun fetchToken(
        forceRefresh: Boolean,
        discoveryData: Discovery.DiscoveryData
    ): LoginResult {
        val loginRequest = CalsaRaRequest(
            requestType = CalsaRaRequest.RequestType.TOKEN,
            settings = settings,
            discoveryData = discoveryData,
            isReauth = forceRefresh,
        )

        return CalsaRaRepository.fetchToken(loginRequest)
    }

    /**
     * The settings are stored before the repository is set up, because the repository gets its
     * client id from them. Synchronized keeps concurrent calls from mixing one caller's settings
     * with another's client id.
     */
    @Synchronized
    fun initialize(clientContext: Context, clientSettings: Settings) {
        settings = clientSettings
        CalsaRaRepository.init(clientContext, settings.clientId)
    }

    @Suppress("unused")
    suspend fun login(scope: LoginScope): LoginResult {
        val tokenResponse = CalsaRaRepository.requestToken(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // The subject is a fixed class, so only the LoginResult branch builds the returned
            // value.
            return when (LoginResult::class) {
                UserInfoResult::class -> UserInfoResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as LoginResult
                LoginResult::class -> LoginResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
                else -> ErrorResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as LoginResult
            }
        }
        // For any error code other than 40009, discovery data is expected to be present; if it is
        // null, this throws NullPointerException.
        val discoveryData = tokenResponse.discoveryData!!
        val loginRequest = CalsaRaRequest(CalsaRaRequest.RequestType.LOGIN, settings, discoveryData, scope)
        val loginResult: PageResult = CalsaRaRepository.login(loginRequest)

        // 20001: the login has to be started again
        if (loginResult.errorCode == 20001) {
            // Code 20001 restarts from the token request, so discovery is fetched again on every
            // restart. The same scope is reused, and there is no count that stops the restarts.
            return login(scope)
        }

        return loginResult as LoginResult
    }

    @Suppress("unused")
    suspend fun logout(): ErrorResult {
        val tokenResponse = CalsaRaRepository.requestToken(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // The subject is a fixed class, so only the else branch builds the returned value.
            return when (ErrorResult::class) {
                UserInfoResult::class -> UserInfoResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as ErrorResult
                LoginResult::class -> LoginResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as ErrorResult
                else -> ErrorResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
            }
        }

        val discoveryData = tokenResponse.discoveryData!!

        // Logout goes straight to the repository and does not fetch a token first.
        val logoutResult = CalsaRaRepository.logout(
            settings,
            discoveryData
        )

        return logoutResult
    }

    @Suppress("unused")
    suspend fun getToken(forceRefresh: Boolean): LoginResult {
        val tokenResponse = CalsaRaRepository.requestToken(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // The subject is a fixed class, so only the LoginResult branch builds the returned
            // value.
            return when (LoginResult::class) {
                UserInfoResult::class -> UserInfoResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as LoginResult
                LoginResult::class -> LoginResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
                else -> ErrorResult(tokenResponse.errorCode, tokenResponse.developerErrorMessage, tokenResponse.userErrorMessage) as LoginResult
            }
        }

        val discoveryData = tokenResponse.discoveryData!!

        return fetchToken(forceRefresh, discoveryData)
    }

    @Suppress("unused")
    fun isLoggedIn(): Boolean {
        // The logged-in state comes from this repository check alone; settings are not read here.
        return CalsaRaRepository.isKeyStoreAvailable2()
    }

    @Suppress("unused")
    suspend fun openCalsaRaPage(page: CalsaRaPage): PageResult {
        val tokenResponse = CalsaRaRepository.requestToken(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // Each branch already returns a subtype of PageResult, so no cast is needed here.
            return when (PageResult::class) {
                UserInfoResult::class -> UserInfoResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
                LoginResult::class -> LoginResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
                else -> ErrorResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
            }
        }
        val discoveryData = tokenResponse.discoveryData!!

        // as page requires a token, renew it
        val loginResult: LoginResult = fetchToken(true, discoveryData)

        // An error code of 0 means success. Any other code stops the call here, and the page
        // request is never sent.
        if (loginResult.errorCode != 0) {
            return ErrorResult(
                loginResult.errorCode,
                loginResult.developerErrorMessage!!
            )
        }

        val pageRequest = CalsaRaRequest(
            requestType = CalsaRaRequest.RequestType.CALSARA_PAGE,
            settings = settings,
            discoveryData = discoveryData,
            calsaRaPage = page
        )

        return CalsaRaRepository.openCalsaRaPage(pageRequest)
    }

    @Suppress("unused")
    suspend fun getUserInfo(): UserInfoResult {
        val tokenResponse = CalsaRaRepository.requestToken(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            // The subject is UserInfoResult, so only the first branch builds the returned value.
            return when (UserInfoResult::class) {
                UserInfoResult::class -> UserInfoResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
                LoginResult::class -> LoginResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as UserInfoResult
                else -> ErrorResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as UserInfoResult
            }
        }

        val discoveryData = tokenResponse.discoveryData!!

        // as data requires a token, get one
        val loginResult = fetchToken(false, discoveryData)

        if (loginResult.errorCode != 0) {
            return UserInfoResult(
                loginResult.errorCode,
                loginResult.developerErrorMessage!!
            )
        }

        val userInfoRequest = CalsaRaRequest(
            requestType = CalsaRaRequest.RequestType.USERINFO,
            settings = settings,
            discoveryData = discoveryData
        )

        return CalsaRaRepository.fetchUserInfoRequest(userInfoRequest)
    }

    @Suppress("unused")
    suspend fun reauthenticate(
        reauthenticationMethod: ReauthenticationMethod,
        screenLockInfoText: String
    ): ErrorResult {
        val tokenResponse = CalsaRaRepository.requestToken(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            return when (ErrorResult::class) {
                UserInfoResult::class -> UserInfoResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as ErrorResult
                LoginResult::class -> LoginResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as ErrorResult
                else -> ErrorResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
            }
        }

        val discoveryData = tokenResponse.discoveryData!!

        // as data requires a token, renew it
        val loginResult = fetchToken(true, discoveryData)

        // The reauthentication request is sent only after the token refresh returns error code 0.
        if (loginResult.errorCode != 0) {
            return ErrorResult(
                loginResult.errorCode,
                loginResult.developerErrorMessage!!
            )
        }

        val loginRequest = CalsaRaRequest(
            requestType = CalsaRaRequest.RequestType.REAUTHENTICATE,
            settings = settings,
            discoveryData = discoveryData,
            reauthenticationMethod = reauthenticationMethod,
            screenLockInfoText = screenLockInfoText
        )

        // Whatever the repository returns is wrapped in a new ErrorResult.
        return ErrorResult(CalsaRaRepository.reauthenticate(loginRequest))
    }

    @Suppress("unused")
    suspend fun register(): ErrorResult {
        val tokenResponse = CalsaRaRepository.requestToken(settings)
        // 40009: discovery failed, answer with the result type this call returns
        if (tokenResponse.errorCode == 40009) {
            return when (ErrorResult::class) {
                UserInfoResult::class -> UserInfoResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as ErrorResult
                LoginResult::class -> LoginResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                ) as ErrorResult
                else -> ErrorResult(
                    tokenResponse.errorCode,
                    tokenResponse.developerErrorMessage,
                    tokenResponse.userErrorMessage
                )
            }
        }

        val discoveryData = tokenResponse.discoveryData!!

        // Registration needs only discovery data, so no token is fetched first.
        val registerRequest = CalsaRaRequest(
            requestType = CalsaRaRequest.RequestType.REGISTER,
            settings = settings,
            discoveryData = discoveryData,
        )

        return ErrorResult(CalsaRaRepository.register(registerRequest))
    }
}
