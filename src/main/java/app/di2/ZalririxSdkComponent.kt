package app.di2

import app.auth.AbstractTokenStorage
import app.auth.AuthStateManager
import app.auth2.HeaderInterceptor
import app.auth2.UserAgentInterceptor
import app.geo.GeoService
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
import flushing.TrackerFlushScheduler
import javax.inject.Named
import javax.inject.Singleton
import position.PositionMonitor
import sdk.di.SdkModule
import tracker.JourneyTrackingImpl
import tracker.NotReadyResolutionService
import tracking.power.LifeCycleListener
import transit.Model

/**
 * Dagger generates DaggerZalririxSdkComponent from this interface; SdkModule supplies every binding
 * exposed here.
 */
@Singleton
@Component(
    modules = [
        SdkModule::class,
    ]
)
interface ZalririxSdkComponent {

    val ticketStore: HeaderInterceptor

    val coreConfiguration: AuthStateManager

    val analytics: TrackerFlushScheduler

    val ticker: TrackingPort

    @get:Named("trackingIdleTicker")
    val trackingIdleTicker: DrateRioTicker

    val sessionManager: EventBroadcaster

    val ticketRepository: UserAgentInterceptor

    val stationRepository: InfoApi

    val sessionStore: MultipleBatchesFlusher

    val tripStore: LifeCycleListener

    val alertService: StationProvider

    fun transitDataProvider(): Model

    fun drateRioService(): DrateRioService

    val authorizationTokenStore: AbstractTokenStorage<UserAuthorizationToken>

    val positionSource: NotReadyResolutionService

    fun journeyTracking(): JourneyTrackingImpl

    @get:Named("drateRioTicker")
    val drateRioTicker: DrateRioTicker

    val settings: PositionMonitor

    val openIdMigrationSupport: OpenIDConnectMigrationSupport

    val user: User

    val unauthorizedContext: UnauthorizedContext

    val historicalData: HistoricalDataProvider

    /**
     * A plain String binding needs this qualifier to be told apart from other String bindings.
     */
    @get:Named("deviceId")
    val deviceId: String

    val geoService: GeoService

    val parametersStorage: ZalririxSdkParametersStorage

    val sdkParameters: ZalririxSdkParameters

    val notifier: LogSink
}
