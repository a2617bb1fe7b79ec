/*
 * Declares a singleton-scoped Dagger component that hands out the SDK's interceptors, auth,
 * tracking, storage and parameter objects, all built from SdkModule bindings. Each provision
 * method returns whatever Dagger resolves for that type and qualifier. Bindings the module also
 * scopes as singleton are shared for the component's lifetime. ZalririxSdkComponentHolder builds
 * it once and returns that same instance afterward.
 */
package app.di2

import app.auth.AbstractTokenStorage
import app.auth.AuthStateManager
import app.auth2.HeaderInterceptor
import app.auth2.UserAgentInterceptor
import authorization.AuthorizationHolder
import app.logging.LogSink
import app.station.StationProvider
import app.tracking.events.EventBroadcaster
import app.tracking.events.MultipleBatchesFlusher
import api.InfoApi
import draterio.DrateRioTicker
import draterio.TrackingPort
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport
import com.zalririx.sdk.api.services.HistoricalDataProvider
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.services.draterio.DrateRioService
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.ZalririxSdkParametersStorage
import dagger.Component
import scheduling.TrackerFlushScheduler
import javax.inject.Named
import javax.inject.Singleton
import positioning.PositionMonitor
import sdk.di.SdkModule
import tracker.JourneyTrackingImpl
import tracker.NotReadyResolutionService
import tracking.power.LifeCycleListener
import tariff.Model

/**
 * DaggerSdkComponent implements this interface; SdkModule supplies every binding
 * exposed here.
 */
@Singleton
@Component(
    modules = [
        SdkModule::class,
    ]
)
internal interface ZalririxSdkComponent {

    fun headerInterceptor(): HeaderInterceptor

    fun authStateManager(): AuthStateManager

    fun trackerFlushScheduler(): TrackerFlushScheduler

    fun trackingPort(): TrackingPort

    /**
     * DrateRioTicker has two bindings, so this qualifier picks one. The name must match the
     * module's qualifier, or Dagger fails at compile time.
     */
    @Named("trackingIdleTicker")
    fun trackingIdleTicker(): DrateRioTicker

    fun eventBroadcaster(): EventBroadcaster

    fun userAgentInterceptor(): UserAgentInterceptor

    fun infoApi(): InfoApi

    fun multipleBatchesFlusher(): MultipleBatchesFlusher

    fun lifeCycleListener(): LifeCycleListener

    fun stationProvider(): StationProvider

    fun transitDataProvider(): Model

    fun drateRioService(): DrateRioService

    /**
     * The type argument is part of the binding key, so the module must provide exactly
     * AbstractTokenStorage<UserAuthorizationToken>.
     */
    fun userTokenStorage(): AbstractTokenStorage<UserAuthorizationToken>

    fun notReadyResolutionService(): NotReadyResolutionService

    fun journeyTracking(): JourneyTrackingImpl

    /**
     * This is the second ticker, told apart from trackingIdleTicker only by this qualifier.
     */
    @Named("drateRioTicker")
    fun drateRioTicker(): DrateRioTicker

    fun positionMonitor(): PositionMonitor

    fun openIdMigrationSupport(): OpenIDConnectMigrationSupport

    fun user(): User

    fun unauthorizedContext(): UnauthorizedContext

    fun historicalDataProvider(): HistoricalDataProvider

    /**
     * The qualifier keeps this plain String from clashing with any other String binding.
     */
    @Named("deviceId")
    fun deviceId(): String

    fun tokenAwareService(): AuthorizationHolder

    fun parametersStorage(): ZalririxSdkParametersStorage

    fun sdkParameters(): ZalririxSdkParameters

    fun logSink(): LogSink
}
