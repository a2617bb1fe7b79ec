/*
 * Implements the SDK facade on top of a dependency component fetched from
 * ZalririxSdkComponentHolder, and exposes its providers and services. Construction relies on
 * Kotlin's top-to-bottom order of property initializers and init blocks: the component comes
 * first, then the tracker listener that recomputes not-ready resolutions, then the authorization
 * setup, which needs authStateManager and authHeadersJob to exist already. Parameter changes go
 * through updateParameters, which checks them against the tracker and the user token, then
 * persists them and pushes them to the header, user-agent and token-aware services. Rotating
 * authorization headers can be collected in GlobalScope and written back into the parameters.
 */
package app.sdk

import android.app.Activity
import android.content.Context
import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.StationLookupManagementError
import com.zalririx.sdk.api.domains.tracking.NotReadyResolution
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.http.RotatingAuthorizationStyle
import com.zalririx.sdk.api.http.TokenAndHeaders
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport
import com.zalririx.sdk.api.services.HistoricalDataProvider
import com.zalririx.sdk.api.services.Info
import com.zalririx.sdk.api.services.PositionResolvableExceptionListener
import com.zalririx.sdk.api.services.TransitDataProvider
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.services.draterio.DrateRioService
import com.zalririx.sdk.api.services.http.ZalririxApiRequestBuilder
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.google.android.gms.common.api.ResolvableApiException
import app.di2.ZalririxSdkComponent
import app.di2.ZalririxSdkComponentHolder
import app.logging.logDebug
import app.journey.state.JourneyState
import app.journey.state.JourneyStateManager
import app.journey.state.NotReadyState
import position.PositionProviderListener
import app.info.InfoServiceImpl
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Implementation of the ZalririxSdk
 *
 * @throws IllegalArgumentException if provided context is an instance of Activity
 */
internal class SdkImpl internal constructor(
    providedContext: Context,
    externalSdkParameters: ZalririxSdkParameters?,
    sharedPreferencesProvider: tracker.PreferencesProvider? = null,
) : ZalririxSdk {

    /**
     * Resolutions for the reasons the tracker is not ready, updated on every tracker state change.
     */
    private var rNotReadyResolutionList: List<NotReadyResolution> = emptyList()

    /**
     * Declared before the init block that calls initAuthStyle, so its null initializer has already
     * run and the job launched there is not overwritten afterwards.
     */
    private var authHeadersJob: Job? = null

    init {
        // Runs before any component is created, so an Activity context fails with
        // IllegalArgumentException and builds nothing.
        require(providedContext !is Activity) {
            "Do not pass activity instance as context here, instead use activity.getApplicationContext()"
        }
    }

    private val components: ZalririxSdkComponent =
        ZalririxSdkComponentHolder.getOrCreateComponent(providedContext, externalSdkParameters, sharedPreferencesProvider)
    private val sdkParameters = components.sdkParameters()
    private val transitDataProvider = components.transitDataProvider()
    private val historicalDataProvider = components.historicalDataProvider()
    private val sdkServices = components.stationProvider()
    private val tracker = components.journeyTracking()

    init {
        // The list is recomputed only when the state changes, so notReadyResolutions returns an
        // empty list until the tracker's first transition.
        tracker.getTrackerStateMachine().stateListeners.add(
            JourneyStateManager.StateListener { onAuthStateChanged(this, tracker.getTrackerStateMachine().getState()) }
        )
    }

    private val unauthorizedContext: UnauthorizedContext = components.unauthorizedContext()
    private val authStateManager = components.authStateManager()

    init {
        // Needs authStateManager from the line above; moving this block higher would reach the
        // property before it is initialized.
        initAuthStyle(sdkParameters.authorizationStyle)
        authStateManager.addInternalAuthListener(tracker.getAuthStateHandler())
    }

    private val infoService = InfoServiceImpl(components.infoApi())
    private val drateRio = components.drateRioService()

    private val logger = components.logSink()

    private val user: User = components.user()

    init {
        logger.logDebug("ZalririxSdkImpl", "ZalririxSdk initialised: ${toDebugString()}")
    }

    private val migrationSupport = components.openIdMigrationSupport()

    /**
     * Read from the component on every access rather than cached.
     */
    override val requestBuilder: ZalririxApiRequestBuilder get() = components.tokenAwareService()

    override val deviceId: String get() = components.deviceId()

    override val version: String get() = ZalririxSdk.versionName

    override val openIDConnectMigrationSupport: OpenIDConnectMigrationSupport get() = migrationSupport

    override fun notReadyResolutions(): List<NotReadyResolution> {
        return rNotReadyResolutionList
    }

    override val currentAuthState: AuthState get() = authStateManager.currentAuthState

    override fun transitDataProvider(): TransitDataProvider = transitDataProvider

    override fun historyProvider(): HistoricalDataProvider = historicalDataProvider

    override fun infoProvider(): Info = infoService

    override fun drateRioService(): DrateRioService = drateRio

    override fun journeyTracking(): JourneyTracking = tracker

    override fun setDomainConfig(appDomain: AppDomain) {
        // Passing the current domain returns before the checks, so it succeeds even while a
        // tracker or a user token is active.
        if (appDomain == sdkParameters.appDomain) {
            return
        }
        check(!tracker.hasActiveTracker()) {
            "Reason: Active Tracker.There should not be active user and/or active tracker, make sure user is logged out and tracker is closed before attempting to setDomainConfig"
        }
        check(user.getAuthorizationToken() == null) {
            "Reason: Active User.There should not be active user and/or active tracker, make sure user is logged out and tracker is closed before attempting to setDomainConfig"
        }
        // Because appDomain is set first, updateParameters sees equal domains and skips its own
        // checks; it still re-applies the authorization style and persists the parameters.
        sdkParameters.appDomain = appDomain
        updateParameters(sdkParameters)
    }

    override fun setStationLookupEnabled(enabled: Boolean): StationLookupManagementError? =
        components.positionMonitor().lookup(enabled)

    override fun setPositionResolvableExceptionListener(positionResolvableExceptionListener: PositionResolvableExceptionListener) {
        components.positionMonitor().statusListener(PositionListenerAdapter(positionResolvableExceptionListener))
    }

    /**
     * Only the number of custom header keys is printed, not their values.
     */
    override fun toDebugString(): String = "Version: ${ZalririxSdk.versionName}, AppDomain:${sdkParameters.appDomain.value}, AppName:${sdkParameters.appName.value}, zalririxServerUrl:${sdkParameters.zalririxServerUrl}, ${sdkParameters.customHeaders.keys.size} customHeaders, authorizationStyle:${sdkParameters.authorizationStyle.type}, hashCode:${hashCode()}"

    override fun registerAuthListener(authListener: (AuthState) -> Unit) {
        authStateManager.addExternalAuthListener(authListener)
    }

    override fun unregisterAuthListener(authListener: (AuthState) -> Unit) {
        authStateManager.removeExternalAuthListener(authListener)
    }

    /**
     * Each TokenAndHeaders emitted by the rotating style's updates flow goes to applyAuthHeaders
     * on the owning SDK.
     */
    private class AuthHeadersCollector(private val sdk: SdkImpl) : FlowCollector<TokenAndHeaders> {

        override suspend fun emit(value: TokenAndHeaders) {
            sdk.applyAuthHeaders(value)
        }
    }

    private class PositionListenerAdapter(private val listener: PositionResolvableExceptionListener) :
        PositionProviderListener {

        /**
         * Only resolvable API exceptions reach the public listener; status changes are dropped
         * here.
         */
        override fun statusChanged(status: PositionProviderStatus) {
            // Not needed
        }

        override fun onResolvableApiException(exception: ResolvableApiException) {
            listener.onResolvableApiException(exception)
        }
    }

    private fun initAuthStyle(authStyle: AuthorizationStyle) {
        // Only RotatingAuthorizationStyle needs work; other styles change nothing.
        when (authStyle) {
            is RotatingAuthorizationStyle ->

                if (authStyle.initialTokenAndHeaders == TokenAndHeaders.empty) {
                    // No collector is started in this branch, and any job from an earlier call
                    // keeps running.
                    authStateManager.refreshAuthState()
                } else {
                    // The token is saved and the headers installed before the auth state is
                    // refreshed.
                    applyAuthHeaders(authStyle.initialTokenAndHeaders)

                    authStateManager.refreshAuthState()

                    // Each call with non-empty initial headers replaces the previous collection of
                    // updates, running outside any lifecycle.
                    authHeadersJob?.cancel()
                    authHeadersJob = GlobalScope.launch {
                        authStyle.updates.collect(AuthHeadersCollector(this@SdkImpl))
                    }
                }

            else -> Unit // do nothing
        }
    }

    /**
     * A null token leaves the stored token and the authorization style as they are, but the
     * headers are replaced either way.
     */
    private fun applyAuthHeaders(headers: TokenAndHeaders) {
        headers.token?.let { token ->
            // keep last received token
            sdkParameters.authorizationStyle = RotatingAuthorizationStyle(headers)

            // When a token is present, the style becomes a RotatingAuthorizationStyle built from
            // these headers. A later initAuthStyle or debug string therefore sees the latest
            // token, not the one first configured.
            components.userTokenStorage().saveToken(UserAuthorizationToken.create(token), Instant.ofEpochMilli(0))
        }
        // The whole map is replaced, so an emission with empty headers clears every custom header
        // set earlier.
        sdkParameters.customHeaders = headers.headers

        components.headerInterceptor().setHeaders(headers.headers)
        // Persisted on every emission, so the stored parameters follow the latest rotation.
        components.parametersStorage().save(sdkParameters)
    }

    /**
     * Applies the new parameters to this SDK instance and persists them.
     */
    fun updateParameters(newSdkParameters: ZalririxSdkParameters) {
        // The tracker and user checks apply only when the domain actually changes; they throw
        // IllegalStateException.
        if (newSdkParameters.appDomain != sdkParameters.appDomain) {
            check(!tracker.hasActiveTracker()) {
                "Reason: Active Tracker" +
                    ".There should not " +
                    "be an active tracker, make sure the tracker is closed before attempting to update appDomain"
            }

            check(user.getAuthorizationToken() == null) {
                "Reason: Active User" +
                    ".There should not be active user, make sure user is logged out before " +
                    "attempting to update appDomain"
            }
        }

        // These requires throw IllegalArgumentException. Only the style's type is compared, so a
        // rotating style with new initial headers is accepted.
        require(newSdkParameters.appName == sdkParameters.appName) { "Updating app name currently not supported" }

        require(newSdkParameters.zalririxServerUrl == sdkParameters.zalririxServerUrl) { "Updating apiBaseUrl currently not supported" }

        require(newSdkParameters.authorizationStyle.type == sdkParameters.authorizationStyle.type) {
            "Updating to a different authorizationStyle type currently not supported"
        }
        sdkParameters.appDomain = newSdkParameters.appDomain

        // initAuthStyle may call applyAuthHeaders, which can overwrite this assignment with a
        // style built from the initial headers and replace customHeaders.
        sdkParameters.authorizationStyle = newSdkParameters.authorizationStyle
        initAuthStyle(newSdkParameters.authorizationStyle)
        // Uses customHeaders after initAuthStyle, so headers just applied from a rotating style
        // take effect here as well.
        components.headerInterceptor().setHeaders(sdkParameters.customHeaders)

        // Saved before the user-agent and token-aware services receive the same parameters object.
        components.parametersStorage().save(sdkParameters)
        components.userAgentInterceptor().setSdkParameters(sdkParameters)
        components.tokenAwareService().updateSdkParameters(sdkParameters)
    }

    override fun logout() {
        // Throws IllegalStateException while a tracker is active; the user is logged out only
        // locally.
        check(!tracker.hasActiveTracker()) {
            "Current user should not have an active tracker, make sure it is closed before attempting to logout"
        }

        user.localLogout()
    }

    companion object {

        /**
         * Takes the SDK instance explicitly and writes its private list from the companion object.
         */
        private fun onAuthStateChanged(
            sdk: SdkImpl,
            trackerState: JourneyState,
        ) {
            // Any state other than NotReadyState gives null here, and the list becomes empty; for
            // example, a switch from not ready to ready clears the earlier resolutions.
            val notReadyReasons = (trackerState as? NotReadyState)?.getReasons()

            sdk.rNotReadyResolutionList =
                notReadyReasons?.let { sdk.components.notReadyResolutionService().createResolutions(it) } ?: emptyList()
        }
    }
}
