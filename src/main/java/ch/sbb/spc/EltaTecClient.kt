package ch.sbb.spc

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.theme.lifecycleOwner as asLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import calsara.login.ApiErrorResponse
import calsara.login.ErrorResponse3
import calsara.login.JwtToken
import calsara.login.MainMenuItem
import calsara.login.OAuthManager
import calsara.login.ReauthenticationMethod
import calsara.login.ResultCallback
import calsara.login.ScopeSet
import calsara.login.SettingsStore
import calsara.login.EltaTecTaskManager
import calsara.login.EltaTecUser
import calsara.login.TokenClient
import calsara.login.TokenResponse

/**
 * Client driver towards the CalsaRa Authentication library.
 */
class EltaTecClient : TokenClient {
    private val context: Context

    override val environment: Environment

    @Throws(InstantiationException::class)
    constructor(context: Context, environment: Environment) {
        // Uses the settings persisted by an earlier initialize call, and does not write them back.
        val settings = SettingsStore.loadSettings(context) ?: throw InstantiationException("No stored settings")
        this.context = context
        this.environment = environment
        EltaTecTaskManager.initialize(context, settings)
    }

    private constructor(context: Context, settings: Settings) {
        this.context = context
        this.environment = settings.environment
        // Settings are saved before the task manager is initialized, so later instances built from
        // stored settings see the same values.
        SettingsStore.saveSettings(context, settings)
        EltaTecTaskManager.initialize(context, settings)
    }

    override val clientID: String?
        /**
         * Returns the clientID for the server.
         *
         * @return a clientID
         */
        get() = EltaTecTaskManager.settings.clientId

    /**
     * Returns a EltaTecUser object which collects all available user information.
     *
     * @return EltaTecUser object
     */
    val user: EltaTecUser?
        get() {
            // Returns null when there is no token, no id token, or the id token cannot be parsed.
            val sanitizedToken: Token? = OAuthManager.getSanitizedToken()
            val idToken = sanitizedToken?.idToken
            if (idToken != null) {
                val parsedJwt: JwtToken? = JwtToken.parse(idToken)
                if (parsedJwt != null) {
                    return EltaTecUser(
                        parsedJwt.getGivenName(),
                        parsedJwt.getSn(),
                        parsedJwt.getAuthenEmail(),
                        parsedJwt.getBirthdate(),
                        parsedJwt.getSubject(),
                        parsedJwt.getIdentityAssuranceLevel()
                    )
                }
            }
            return null
        }

    fun isKeyStoreAvailable(): Boolean {
        return EltaTecTaskManager.isLoggedIn()
    }

    /**
     * Open a menu page in a WebView for the current user.
     *
     * @param page the menu page to request
     */
    fun openCalsaRa(page: MainMenuItem, listener: ResultCallback<ErrorResponse3>) {
        // Runs on the IO dispatcher in the context's lifecycle scope. The listener is called on
        // that background thread, and never if the scope is cancelled first.
        context.asLifecycleOwner().lifecycleScope.launch(Dispatchers.IO) {
            val result = openCalsaRa(page)
            listener.onResult(result)
        }
    }

    suspend fun openCalsaRa(page: MainMenuItem): ErrorResponse3 {
        return EltaTecTaskManager.openCalsaRaPage(page)
    }

    /**
     * Requests an authentication for this app.
     *
     * @param reauthenticationMethod Requested method for the authentication
     */
    fun requestAuthentication(
        reauthenticationMethod: ReauthenticationMethod,
        infoText: String,
        listener: ResultCallback<ErrorResponse3>
    ) {
        context.asLifecycleOwner().lifecycleScope.launch(Dispatchers.IO) {
            val result = requestAuthentication(reauthenticationMethod, infoText)
            listener.onResult(result)
        }
    }

    suspend fun requestAuthentication(
        reauthenticationMethod: ReauthenticationMethod,
        infoText: String
    ): ErrorResponse3 {
        return EltaTecTaskManager.reauthenticate(reauthenticationMethod, infoText)
    }

    /**
     * Starts a request for a user access token.
     *
     * @param scope ScopeSet of the requested access token
     */
    fun requestLogin(scope: ScopeSet, listener: ResultCallback<TokenResponse?>) {
        context.asLifecycleOwner().lifecycleScope.launch(Dispatchers.IO) {
            val result = requestLogin(scope)
            listener.onResult(result)
        }
    }

    suspend fun requestLogin(scope: ScopeSet): TokenResponse {
        // Read the stored subject before logging in, so it can be compared with the subject of the
        // new token.
        val oldSubject = OAuthManager.getSubject()
        val tokenResponse = EltaTecTaskManager.login(scope)
        // Stored state and the subject change only on error code 0. A failed login leaves the
        // previous user untouched.
        if (tokenResponse.errorCode == 0) {
            OAuthManager.clearStorage()
            // A null stored subject also differs from the new one, so the first login after
            // cleared storage sends the deactivate broadcast too.
            if (oldSubject != tokenResponse.getSubjectId()) {
                // Send a deactivate broadcast if the old subject is not the same as the new subject
                LOGGER.info("New user logged in, deactivate the old user from the device")
                context.sendBroadcast(
                    CalsaraMobileBroadcastReceiver.createIntent(
                        context,
                        this.clientID!!
                    )
                )
            }
            // The new subject is stored only after the comparison, so the next login compares
            // against this user.
            OAuthManager.setSubject(tokenResponse.getSubjectId())
        }
        return tokenResponse
    }

    /**
     * Logs out the user that is currently logged in in the server.
     */
    fun requestLogout(listener: ResultCallback<ErrorResponse3>) {
        context.asLifecycleOwner().lifecycleScope.launch(Dispatchers.IO) {
            val result = requestLogout()
            listener.onResult(result)
        }
    }

    suspend fun requestLogout(): ErrorResponse3 {
        return EltaTecTaskManager.logout()
    }

    /**
     * Register a new user with the server.
     */
    fun requestRegistration(listener: ResultCallback<ErrorResponse3>) {
        // Calls register directly, so it behaves the same as the suspend overload.
        context.asLifecycleOwner().lifecycleScope.launch(Dispatchers.IO) {
            val result = EltaTecTaskManager.register()
            listener.onResult(result)
        }
    }

    suspend fun requestRegistration(): ErrorResponse3 {
        return EltaTecTaskManager.register()
    }

    /**
     * Send an asynchronous request to the CalsaRa Library to get the current access token.
     *
     * @param listener success listener
     */
    fun requestToken(forceRefresh: Boolean, listener: ResultCallback<TokenResponse>) {
        context.asLifecycleOwner().lifecycleScope.launch(Dispatchers.IO) {
            val token: TokenResponse = EltaTecTaskManager.getToken(forceRefresh)
            listener.onResult(token)
        }
    }

    /**
     * Never forces a refresh. Use the callback variant with forceRefresh to bypass the current
     * token.
     */
    override suspend fun requestToken(): TokenResponse {
        return EltaTecTaskManager.getToken(false)
    }

    /**
     * Send an asynchronous request to the CalsaRa Library to get the current user information.
     *
     * @param listener success listener
     */
    fun requestUserInfo(listener: ResultCallback<ApiErrorResponse>) {
        context.asLifecycleOwner().lifecycleScope.launch(Dispatchers.IO) {
            val result = requestUserInfo()
            listener.onResult(result)
        }
    }

    suspend fun requestUserInfo(): ApiErrorResponse {
        return EltaTecTaskManager.getUserInfo()
    }

    companion object {
        private val LOGGER: Logger =
            LoggerFactory.getLogger(EltaTecClient::class.java)

        /**
         * Creates the static instance of the EltaTec object.
         *
         * @param context  the application context
         * @param settings the settings to use
         */
        @Synchronized
        fun initialize(
            context: Context,
            settings: Settings
        ): EltaTecClient {
            // An earlier client that is still reachable has its session cleared before it is
            // replaced.
            if (eltaTecClient?.get() != null) {
                OAuthManager.clearSession()
            }
            // Only a weak reference is kept. The caller must hold the returned client, or it can
            // be collected, after which getInstance throws.
            eltaTecClient = WeakReference(
                EltaTecClient(
                    context,
                    settings
                )
            )
            return eltaTecClient?.get()!!
        }

        private var eltaTecClient: WeakReference<EltaTecClient>? = null
        /**
         * Gets an instance of the EltaTec object.
         *
         *
         * This method must be called after a client was initialized once.
         *
         * @return the instance of the CalsaRaManager
         */
        @JvmStatic
        fun getInstance(): EltaTecClient {
            // Throws if initialize was never called or the client has since been garbage
            // collected.
            if (eltaTecClient?.get() == null) {
                throw IllegalStateException("Must initialize EltaTecClient before using getInstance()")
            }
            return eltaTecClient?.get()!!
        }
    }
}
