/*
 * Builds the SDK's Dagger object graph from an Android Context, the SDK parameters and a
 * preferences provider, supplying HTTP clients, token storage, sessions, authenticators, tracking
 * monitors, schedulers and local storage. Many bindings depend on
 * sdkParameters.authorizationStyle: an OpenIdConnectAuthorizationStyle selects the OpenID Connect
 * interceptor, session, authenticator, active token storage and STS URL, and any other style
 * selects the user-authorization-token variants. Every Retrofit instance comes from one shared
 * Retrofit.Builder whose base URL and client each provider overwrites just before calling build,
 * so each Retrofit keeps the values set during its own provider call. Providers marked @Singleton
 * yield one instance per component, while unmarked ones construct a new object on every injection.
 * Providers that call sibling methods such as logService() directly run those bodies again outside
 * the graph's scoping.
 */
package sdk.di

import adapters.https.AuthorizedUserClient
import adapters.https.CommunityApiClient
import adapters.https.EventsHttpAdapterImpl
import adapters.https.InfoHttpAdapter
import adapters.https.JourneyHttpAdapter
import adapters.https.StationHttpAdapter
import adapters.https.TariffHttpAdapter
import adapters.https.TokenService
import adapters.https.TrackerHttpAdapter
import adapters.https.TrackingParametersAdapterImpl
import adapters.https.TransactionsAdapter
import adapters.https.UserCreationApiClient
import analytics.Processor
import analytics.ProcessorImpl
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Handler
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import api.AccountApi
import api.CommunityApi
import api.InfoApi
import api.JourneyApi
import api.StationApi
import api.ZalririxStsHttpAdapter
import api.TariffApi
import api.TrackerApi
import api.TrackingEventApi
import api.TrackingParamsApi
import api.TransactionApi
import api.UserApi
import app.activity.ActivityReceiver
import app.auth.AbstractTokenStorage
import app.auth.AuthStateManager
import app.auth.DeviceIdStore
import app.auth.FileTrackingTokenStorage
import app.auth.OidcTokenStorage
import app.auth.RemoteLogger
import app.auth.SharedPrefsDeviceIdStore
import app.auth.SharedPrefsTokenStorage
import app.auth.TaskExecutor
import app.auth.TrackingTokenStorage
import app.auth.UuidGenerator
import app.auth.UuidSource
import app.auth.gsonConverterFactory
import app.auth4.OidcSession
import app.auth4.OidcTokenValidator
import app.auth4.RefreshLock
import app.auth4.SemaphoreRefreshLock
import app.auth4.TokenValidator
import app.core.navigation.MonitorRegistry
import app.core.navigation.MonitorRegistryImpl
import app.core.navigation.MonitorType
import app.auth3.AuthConfig
import app.auth2.HeaderInterceptor
import app.auth2.OidcTokenInterceptor
import app.auth2.RequestSigner
import app.auth2.TokenAuthInterceptor
import app.auth2.UserAgentInterceptor
import app.di2.addLoggingInterceptor
import app.sdk.SessionImpl
import app.station.BeaconStationProvider
import app.station.PositionStationProvider
import app.station.StationProvider
import app.station.StationProviderImpl
import app.tracking2.TrackersManager
import app.tracking.events.EventBroadcaster
import app.tracking.events.FlushingEventBroadcast
import app.tracking.events.FlushingScheduler
import app.tracking.events.LocalEventBroadcaster
import app.tracking.events.MultipleBatchesFlusher
import app.tracking.events.MultipleBatchesFlusherImpl
import app.tracking.events.SingleBatchFlusherImpl
import app.tracking.storage.Database
import app.tracking.storage.EventStore
import app.tracking.storage.LocalEventStore
import app.tracking.storage.LocalTrackerStore
import app.tracking.storage.TrackerStore
import app.user.ClientOptionsListener
import app.user.ClientOptionsListenerImpl
import app.user.UserServiceImpl
import authorization.AuthorizationHolder
import beacon.BeaconScanMonitor
import draterio.DrateRioServiceImpl
import draterio.DrateRioTicker
import draterio.DrateRioTrackingImpl
import draterio.TrackingPort
import draterio.WorkManagerTicker
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.compatibility.CompatibilityChecker
import app.compatibility.CompatibilityCheckerImpl
import clock.ServerClock
import clockinfo.ClockInfoMonitorImpl
import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport
import com.zalririx.sdk.api.services.HistoricalDataProvider
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.services.draterio.DrateRioService
import com.zalririx.sdk.api.utils.ActivityPermissionChecker
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.ZalririxSdkParametersStorage
import com.zalririx.sdk.internal.domains.SharedPreferencesZalririxSdkParametersStorage
import com.zalririx.sdk.internal.services.draterio.DrateRioServicePortImpl
import com.zalririx.sdk.internal.services.device.LifeCycleMonitorImpl
import com.google.android.gms.location.ActivityRecognition
import community.OutOfCommunityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import connection.ConnectivityMonitorImpl
import connectivity.ConnectivityMonitor
import dagger.Module
import dagger.Provides
import tracking.power.IdleReasonsListener
import tracking.power.IdleTrackingMonitor
import tracking.power.LifeCycleListener
import tracking.power.PowerEvent2
import heartbeat.HeartbeatMonitor
import heartbeat.HeartbeatMonitorImpl
import history.HistoricalDataProviderImpl
import history.JourneyQueryOptionsApplier
import app.journey.TrackerWarningsStore
import app.logging.LogSink
import logging.LogSinkImpl
import auth.UnauthorizedContextImpl
import auth.UnauthorizedSessionAuthenticator
import activity.ActivitySource
import monitoring.CheckoutWarningMonitor
import monitoring.CheckoutWarningMonitorImpl
import observers.ConfigHolder
import observers.SettingsSource
import oidc.session.AccessTokenProvider
import oidc.session.OidcMigrationSupport
import oidc.session.RefreshableTokenLoader
import oidc.session.UserOidcSession
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import position.LocationRequestFactory
import position.PositionMonitor
import power.PowerMonitorImpl
import retrofit2.Retrofit
import scheduling.FlushWorkerFactory
import scheduling.FlushingSchedulerImpl
import scheduling.TrackerFlushScheduler
import scheduling.WorkScheduler
import sqlite.DatabaseDriver
import tariff.Model
import timesync.ClockInfoMonitor
import timesync.DeviceClock
import timesync.ElapsedRealtimeClock
import timesync.SystemDeviceClock
import timesync.ServerTimeSync
import tracker.JourneyTrackingImpl
import tracker.LocationOutdatedManager
import tracker.NotReadyResolutionService
import tracker.PreferencesProvider
import tracker.TrackerActiveMonitor
import tracker.TrackerImpl
import javax.inject.Named
import javax.inject.Singleton
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The class is open, and so are tokenStorage() and oidcTokenStorage(), so a subclass of the module
 * can replace the two token storages while keeping every other binding.
 */
@Module
internal open class SdkModule(private val context: Context,
                     private val sdkParameters: ZalririxSdkParameters,
                     private val sharedPreferencesProvider: PreferencesProvider
) {

    /**
     * One builder is shared by the STS, unauthorized, authorizedV1WithoutClock and authorized
     * Retrofit providers. Each provider sets baseUrl and client on it and then calls build in the
     * same call, so the built Retrofit takes that provider's URL and client, and the Gson
     * converter factory added here applies to all of them.
     */
    private val retrofitBuilder = Retrofit.Builder().addConverterFactory(gsonConverterFactory())

    /**
     * A single logging interceptor instance is passed to addLoggingInterceptor for every OkHttp
     * client built in this module.
     */
    private val loggingInterceptor = HttpLoggingInterceptor()

    // Points the shared Retrofit builder at the SDK server and applies the default timeouts.
    private fun OkHttpClient.Builder.createHttpClient(sdkParameters: ZalririxSdkParameters,
                                                      relativePath: String): OkHttpClient.Builder {
        retrofitBuilder.baseUrl("${sdkParameters.zalririxServerUrl}$relativePath")
        // The caller adds its interceptors to the returned builder afterwards, so only the connect
        // and read timeouts, both 15 seconds, are shared by all server clients.
        return this.apply {
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(15, TimeUnit.SECONDS)
        }
    }

    /**
     * The second and third constructor arguments are passed as null, so only the tracker API and
     * the lifecycle listener are supplied to TrackerActiveMonitor.
     */
    @Provides
    @Singleton
    fun trackerActiveMonitor(trackerHttpAdapter: TrackerApi, lifeCycleMonitor: LifeCycleListener )
            = TrackerActiveMonitor(trackerHttpAdapter, null, null, lifeCycleMonitor)

    @Provides
    @Singleton
    fun trackingParametersAdapter(@Named("authorized") authorized: Retrofit): TrackingParamsApi {
        return TrackingParametersAdapterImpl(authorized)
    }

    @Provides
    @Singleton
    fun positionTracker(trackersManager: TrackersManager, serverClock: ServerClock, logService: LogSink, trackingMonitors: MonitorRegistry): TrackerImpl {
        // The tracker is created first so that the lambda below can capture it.
        val trackerImpl = TrackerImpl(trackersManager, serverClock, logService)
        // The lambda is installed only when the registry returns a PositionMonitor for
        // MonitorType.POSITION; otherwise ?.apply skips it. The lambda reads
        // getHighAccuracyStrategyName() each time it is invoked, so the position monitor always
        // sees the tracker's current strategy name rather than a copy taken here.
        trackingMonitors.getMonitor(MonitorType.POSITION, PositionMonitor::class.java)?.apply {
            backgroundHighAccuracyStrategyName = {
                trackerImpl.getHighAccuracyStrategyName()
            }
        }
        return trackerImpl
    }

    @Provides
    @Singleton
    fun sharedPreferences(): SharedPreferences {
        return sharedPreferencesProvider.getPreferences()
    }

    /**
     * This is the only unqualified Interceptor binding, and it is injected as
     * authenticationInterceptor into the authorized and authorizedV1WithoutClock Retrofit
     * providers. The OIDC branch uses the refreshable access token provider; any other
     * authorization style uses the stored user authorization token together with AuthConfig.
     */
    @Provides
    @Singleton
    fun authInterceptor(config: ZalririxSdkParameters,
                        tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
                        httpRequestConfiguration: AuthConfig,
                        refreshableTokenLoader: AccessTokenProvider): Interceptor =
            if (config.authorizationStyle is OpenIdConnectAuthorizationStyle) {
                OidcTokenInterceptor(refreshableTokenLoader)
            } else {
                // logService() is called on the module itself instead of being injected, so its
                // provider body runs directly here.
                TokenAuthInterceptor(logService(), tokenStorage, httpRequestConfiguration)
            }

    @Provides
    fun transactionHttpAdapter(@Named("authorized") authorized: Retrofit): TransactionApi {
        return TransactionsAdapter(authorized)
    }

    @Provides
    fun userHttpAdapter(@Named("authorized") authorized: Retrofit): AccountApi {
        return AuthorizedUserClient(authorized)
    }

    /**
     * This provider is unscoped, so the STS Retrofit and its OkHttp client are rebuilt on each
     * injection. Its only consumers shown here, stsHttpAdapter and oidcMigrationSupport, are both
     * singletons.
     */
    @Provides
    @Named("zalririxSts")
    fun stsRetrofit(
        sdkParameters: ZalririxSdkParameters, ftqHeadersInterceptor: UserAgentInterceptor
    ): Retrofit {
        // The system property zalririx.sts.url, when set, replaces the STS URL (e.g. a local stand-in).
        val stsUrlSetting: String? = System.getProperty("zalririx.sts.url")
        // The base URL is chosen by precedence: the system property first, then the stsUrl of an
        // OpenID Connect style, and otherwise a fixed default.
        if (stsUrlSetting != null) {
            retrofitBuilder.baseUrl(stsUrlSetting)
        } else if (sdkParameters.authorizationStyle is OpenIdConnectAuthorizationStyle) {
            retrofitBuilder.baseUrl((sdkParameters.authorizationStyle as OpenIdConnectAuthorizationStyle).stsUrl.toString())
        } else {
            retrofitBuilder.baseUrl("https://sts.transit.example/oauth2/")
        }
        // The STS client does not go through createHttpClient. It sets its own write timeout and a
        // 20-second overall call timeout, and it adds only the user-agent interceptor, with no
        // authentication, signing or custom-header interceptors.
        return retrofitBuilder.client(
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .callTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(ftqHeadersInterceptor)
                .addLoggingInterceptor(loggingInterceptor)
                .build()
        )
            .build()
    }

    @Provides
    @Singleton
    fun warningManager(): TrackerWarningsStore {
        return TrackerWarningsStore()
    }

    /**
     * This scheduler builds its own WorkScheduler from the context, so it does not share the
     * instance bound as TrackerFlushScheduler by beaconScannerFactory.
     */
    @Provides
    @Singleton
    fun eventBroadcast(lifeCycleMonitor: LifeCycleListener,
                       tracker: TrackerImpl,
                       context: Context,
                       logService: LogSink): FlushingScheduler {

        return FlushingSchedulerImpl(WorkScheduler(context),
            FlushWorkerFactory(context, logService),
            lifeCycleMonitor,
            tracker,
            logService)
    }

    /**
     * The same lock is handed to both RefreshableTokenLoader and UserOidcSession, so it is shared
     * by both OIDC refresh paths.
     */
    @Provides
    @Singleton
    fun tokenRefreshLock(): RefreshLock {
        return SemaphoreRefreshLock()
    }

    /**
     * The uploader passed here is the SingleBatchFlusherImpl singleton, and it reads from the same
     * EventStore type that is passed alongside it.
     */
    @Provides
    @Singleton
    fun eventsFlusher(eventsSqliteAdapter: EventStore,
                      singleEventsBatchFlusher: SingleBatchFlusherImpl,
                      logService: LogSink): MultipleBatchesFlusher =
        MultipleBatchesFlusherImpl(
            MultipleBatchesFlusherImpl.LockFactory, eventsSqliteAdapter, singleEventsBatchFlusher, logService)

    /**
     * This is backed by the module's preferences provider rather than by the injected
     * SharedPreferences.
     */
    @Provides
    @Singleton
    open fun tokenStorage(): AbstractTokenStorage<UserAuthorizationToken> {
        return SharedPrefsTokenStorage(sharedPreferencesProvider)
    }

    /**
     * The SingleBatchFlusherImpl is bound by its concrete type, which is why eventsFlusher can
     * request it directly.
     */
    @Provides
    @Singleton
    fun eventsUploader(eventsSqliteAdapter: EventStore, eventsHttpAdapter: TrackingEventApi, logService: LogSink, journeyTracking: JourneyTrackingImpl): SingleBatchFlusherImpl {
        return SingleBatchFlusherImpl(eventsSqliteAdapter, eventsHttpAdapter, journeyTracking, logService)
    }

    @Provides
    @Singleton
    fun uuidSource(): UuidSource {
        return UuidGenerator()
    }

    /**
     * This provider is unscoped, so each injection creates a new checker over the InfoApi
     * singleton.
     */
    @Provides
    fun clockInfoProvider(infoHttpAdapter: InfoApi,
                          logService: LogSink): CompatibilityChecker {
        return CompatibilityCheckerImpl(infoHttpAdapter, logService)
    }


    /**
     * This is unscoped; station providers receive it as their wall clock.
     */
    @Provides
    fun wallClock(): DeviceClock {
        return SystemDeviceClock()
    }

    /**
     * The unauthorized client signs requests through RequestSigner but carries no authentication
     * interceptor, and it uses the server root path. Interceptors run in the order added, so
     * signing precedes the custom and user-agent headers.
     */
    @Provides
    @Named("unauthorized")
    fun unauthorizedRetrofit(
        config: ZalririxSdkParameters,
        serverClockInterceptor: RequestSigner,
        customHeadersInterceptor: HeaderInterceptor,
        ftqHeadersInterceptor: UserAgentInterceptor,
    ): Retrofit =
        retrofitBuilder.client(OkHttpClient.Builder()
            .createHttpClient(config, "")
            .apply {
                // The interceptors are listed in an array so that their order is explicit; logging
                // is added only after all of them.
                arrayOf<Interceptor>(
                    serverClockInterceptor,
                    customHeadersInterceptor,
                    ftqHeadersInterceptor,
                ).forEach {
                    this.addInterceptor(it)
                }
            }
            .addLoggingInterceptor(loggingInterceptor)
            .build()
        )
            .build()

    /**
     * This client differs from the authorized one by the "v1/" path and by having no
     * RequestSigner. InfoApi uses it, and ServerClock depends on InfoApi while RequestSigner
     * depends on ServerClock, so adding the signer here would make the graph cyclic.
     */
    @Provides
    @Named("authorizedV1WithoutClock")
    fun authorizedV1Retrofit(config: ZalririxSdkParameters,
                             authenticationInterceptor: Interceptor,
                             customHeadersInterceptor: HeaderInterceptor,
                             ftqHeadersInterceptor: UserAgentInterceptor): Retrofit =
        retrofitBuilder.client(OkHttpClient.Builder()
            .createHttpClient(config, "v1/")
            .apply {
                // Authentication runs first, then custom headers, then the user agent.
                arrayOf<Interceptor>(
                    authenticationInterceptor,
                    customHeadersInterceptor,
                    ftqHeadersInterceptor,
                ).forEach {
                    this.addInterceptor(it)
                }
            }
            .addLoggingInterceptor(loggingInterceptor)
            .build()
        )
            .build()

    /**
     * This is the main authenticated client at the server root. Most HTTP adapters, as well as
     * DrateRioServicePortImpl, are built on it. The order is authentication, then clock-based
     * signing, then custom headers, then the user agent.
     */
    @Provides
    @Named("authorized")
    fun authorizedRetrofit(config: ZalririxSdkParameters,
                           authenticationInterceptor: Interceptor,
                           serverClockInterceptor: RequestSigner,
                           customHeadersInterceptor: HeaderInterceptor,
                           ftqHeadersInterceptor: UserAgentInterceptor): Retrofit =
        retrofitBuilder.client(OkHttpClient.Builder()
            .createHttpClient(config, "")
            .apply {
                // This is the same interceptor array as the unauthorized client, with the
                // authentication interceptor placed in front.
                arrayOf<Interceptor>(
                    authenticationInterceptor,
                    serverClockInterceptor,
                    customHeadersInterceptor,
                    ftqHeadersInterceptor
                ).forEach {
                    this.addInterceptor(it)
                }
            }
            .addLoggingInterceptor(loggingInterceptor)
            .build()
        )
            .build()

    /**
     * Creating a user goes through the unauthorized client, because no token exists yet at that
     * point.
     */
    @Provides
    fun anonymousHttpAdapter(@Named("unauthorized") unauthorized: Retrofit): UserApi {
        return UserCreationApiClient(unauthorized)
    }

    /**
     * This adapter is unscoped, so every injection builds a new adapter over the shared authorized
     * Retrofit, ServerClock and tracking token storage.
     */
    @Provides
    fun eventsHttpAdapter(@Named("authorized") authorized: Retrofit,
                          serverClock: ServerClock,
                          trackingTokenStorage: TrackingTokenStorage): TrackingEventApi {
        return EventsHttpAdapterImpl(authorized, serverClock, trackingTokenStorage)
    }

    /**
     * This adapter is a singleton built on the v1 client without the clock. The context it uses
     * comes from the module field rather than from an injected parameter.
     */
    @Provides
    @Singleton
    fun infoHttpAdapter(config: ZalririxSdkParameters,
                        @Named("authorizedV1WithoutClock") authorizedV1: Retrofit): InfoApi {
        return InfoHttpAdapter(context, authorizedV1, config)
    }

    /**
     * This adapter is unscoped; each instance shares the TrackingTokenStorage and UuidSource
     * singletons.
     */
    @Provides
    fun trackerHttpAdapter(@Named("authorized") authorized: Retrofit,
                           trackingTokenStorage: TrackingTokenStorage,
                           uuidSource: UuidSource
    ): TrackerApi {
        return TrackerHttpAdapter(authorized, trackingTokenStorage, uuidSource)
    }

    /**
     * The loader reads and refreshes tokens in the OIDC storage through the STS adapter, and it is
     * serialized by the shared RefreshLock.
     */
    @Provides
    @Singleton
    fun stsTokenRefresher(tokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>,
                          stsHttpAdapter: TokenService,
                          sdkParameters: ZalririxSdkParameters,
                          tokenRefreshLock: RefreshLock): AccessTokenProvider {

        return RefreshableTokenLoader(tokenStorage, stsHttpAdapter, sdkParameters, tokenRefreshLock)

    }

    /**
     * This binding is consumed as openIdConnectAuthenticator in unauthorizedContext.
     */
    @Provides
    @Singleton
    fun tokenValidator(sdkParameters: ZalririxSdkParameters,
                       tokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>,
                       stsHttpAdapter: TokenService): TokenValidator {
        return OidcTokenValidator(sdkParameters, tokenStorage, stsHttpAdapter)
    }

    /**
     * Model combines the tariff and community APIs; both are unscoped adapters over the authorized
     * Retrofit.
     */
    @Provides
    @Singleton
    fun tariffProvider(tariffHttpAdapter: TariffApi, communityHttpAdapter: CommunityApi): Model {
        return Model(tariffHttpAdapter, communityHttpAdapter)
    }

    /**
     * Because the provider is a singleton, the monitor is created once and added as an observer of
     * the process lifecycle, so it receives app foreground and background transitions for the rest
     * of the process.
     */
    @Provides
    @Singleton
    fun lifeCycleMonitor(serverClock: ServerClock, logService: LogSink): LifeCycleListener {
        val lifeCycleMonitor = LifeCycleMonitorImpl(serverClock, logService)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifeCycleMonitor)
        return lifeCycleMonitor
    }

    /**
     * AuthorizationHolder receives both token storages regardless of the authorization style.
     */
    @Provides
    @Singleton
    fun authorizationHolder(context: Context,
                            sdkParameters: ZalririxSdkParameters,
                            tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
                            oidcTokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>
    ): AuthorizationHolder {

        return AuthorizationHolder(context,
            sdkParameters,
            tokenStorage,
            oidcTokenStorage)
    }

    /**
     * The parameter names differ from their types: idleObserver is a SettingsSource and
     * screenStateObserver is a ConfigHolder. The ProcessorImpl list places the ConfigHolder first.
     */
    @Provides
    @Singleton
    fun idleAnalyticsMonitor(idleObserver: SettingsSource,
                             screenStateObserver: ConfigHolder
    ): Processor {
        return ProcessorImpl(
            listOf(screenStateObserver, idleObserver)
        )
    }

    /**
     * The same TrackingPort instance feeds drateRioTicker's logEvent callback and drateRioService.
     */
    @Provides
    @Singleton
    fun drateRioTrackingServicePort(
        trackersManager: TrackersManager, journeyTracking: JourneyTrackingImpl, serverClock: ServerClock
    ): TrackingPort {
        return DrateRioTrackingImpl(trackersManager, journeyTracking, serverClock)
    }

    @Provides
    @Named("drateRioTicker")
    @Singleton
    fun drateRioTicker(
        context: Context, drateRioTrackingServicePort: TrackingPort
    ): DrateRioTicker {
        // The tag keeps this ticker's WorkManager work apart from trackingIdleTicker's, which uses
        // a different tag. The @Named qualifier separates the two DrateRioTicker bindings in the
        // graph.
        return WorkManagerTicker(context, "TIMER_WORK_TAG", drateRioTrackingServicePort::logEvent)
    }

    /**
     * This provider is unscoped, but it always returns the one parameters object that was passed
     * to the module constructor.
     */
    @Provides
    fun sdkParameters(): ZalririxSdkParameters {
        return sdkParameters
    }

    /**
     * This storage persists parameters in the SharedPreferences supplied by the module's
     * preferences provider.
     */
    @Provides
    @Singleton
    fun sdkParametersStorage(sharedPreferences: SharedPreferences): ZalririxSdkParametersStorage {
        return SharedPreferencesZalririxSdkParametersStorage(sharedPreferences)
    }

    /**
     * ClientOptionsListener is injected into user(), so the user service reports client options to
     * the position monitor through this listener.
     */
    @Provides
    @Singleton
    fun clientOptionsListener(
        logService: LogSink,
        positionMonitor: PositionMonitor,
        serverClock: ServerClock,
        context: Context,
        sharedPreferences: SharedPreferences
    ): ClientOptionsListener {
        return ClientOptionsListenerImpl(
            logService, positionMonitor, serverClock, context, sharedPreferences
        )
    }

    /**
     * OutOfCommunityManager and LocationOutdatedManager receive the same main-thread Handler and
     * the same TrackerWarningsStore singleton.
     */
    @Provides
    @Singleton
    fun outOfCommunityManager(
        handler: Handler,
        logService: LogSink,
        warningManager: TrackerWarningsStore
    ): OutOfCommunityManager {
        return OutOfCommunityManager(
            handler,
            logService,
            warningManager
        )
    }

    @Provides
    @Singleton
    fun clockInfoMonitor(context: Context,
                         serverClock: ServerClock): ClockInfoMonitor {
        // The elapsed-realtime clock is constructed fresh here, and the logger comes from calling
        // logService() directly instead of from injection.
        return ClockInfoMonitorImpl(context, serverClock, ElapsedRealtimeClock(), this.logService())
    }

    /**
     * AuthConfig is filled once from the parameters, and both TokenAuthInterceptor and
     * HeaderInterceptor read this single instance.
     */
    @Provides
    @Singleton
    fun httpRequestConfiguration(sdkParameters: ZalririxSdkParameters): AuthConfig {
        val httpHeadersConfiguration = AuthConfig()
        httpHeadersConfiguration.headers = sdkParameters.customHeaders
        httpHeadersConfiguration.authorizationStyle = sdkParameters.authorizationStyle
        return httpHeadersConfiguration
    }

    @Provides
    @Singleton
    fun authenticator(tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
                      oidcTokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>,
                      session: Session,
                      unauthorizedContext: UnauthorizedContext
    ): AuthStateManager {
        // The authenticator type follows the runtime type of the Session singleton: a
        // UserOidcSession gets an OidcSession over the OIDC storage, and a SessionImpl gets the
        // unauthorized-session authenticator over the user-token storage. With session() as
        // written, only these two types are produced, so the exception branch is reached only if a
        // different Session is bound.
        return when(session) {
            is UserOidcSession ->
                OidcSession(oidcTokenStorage, session, unauthorizedContext)
            is SessionImpl ->
                UnauthorizedSessionAuthenticator(tokenStorage, session, unauthorizedContext)
            else -> throw RuntimeException("Unexpected Session type")
        }
    }

    /**
     * This store is unscoped, but the Database it wraps is a singleton, so every LocalTrackerStore
     * works on the same database file.
     */
    @Provides
    fun trackerSqliteAdapter(database: Database, logService: LogSink): TrackerStore {
        return LocalTrackerStore(database, logService)
    }

    /**
     * This is the graph's TaskExecutor. logService() builds its own TaskExecutor through a direct
     * call.
     */
    @Provides
    @Singleton
    fun backgroundTaskExecutor(): TaskExecutor = TaskExecutor()

    /**
     * Server time is synchronized through InfoApi, so ServerClock, and therefore RequestSigner,
     * relies on the v1 client without the clock.
     */
    @Provides
    @Singleton
    fun serverClock(infoHttpAdapter: InfoApi, logService: LogSink ): ServerClock
    {
        return ServerTimeSync(infoHttpAdapter, logService)
    }

    /**
     * The stored device id lives in the SharedPreferences binding and is read and written by
     * deviceId().
     */
    @Provides
    @Singleton
    fun deviceIdRepository(sharedPreferences: SharedPreferences): DeviceIdStore
    {
        return SharedPrefsDeviceIdStore(sharedPreferences)
    }

    /**
     * This is a singleton broadcaster created from the context.
     */
    @Provides
    @Singleton
    fun eventsPublisher(context: Context): EventBroadcaster {
        return LocalEventBroadcaster(context)
    }

    /**
     * This is bound as AbstractTokenStorage<*>, so consumers such as user() cannot tell which
     * token type is stored. The choice mirrors authInterceptor: the OIDC storage for the OpenID
     * Connect style, and the user-token storage otherwise.
     */
    @Provides
    @Singleton
    fun activeTokenStorage(sdkParameters: ZalririxSdkParameters,
                           tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
                           openIdConnectTokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>): AbstractTokenStorage<*> =
        if (sdkParameters.authorizationStyle is OpenIdConnectAuthorizationStyle) {
            openIdConnectTokenStorage
        } else {
            tokenStorage
        }

    /**
     * This adapter is unscoped and is used by tariffProvider through the CommunityApi binding.
     */
    @Provides
    fun communityHttpAdapter(@Named("authorized") authorized: Retrofit): CommunityApi =
        CommunityApiClient(authorized)

    /**
     * This singleton decides the session kind once per component, from the authorization style at
     * the time of first injection.
     */
    @Provides
    @Singleton
    fun session(sdkParameters: ZalririxSdkParameters,
                oidcTokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>,
                stsHttpAdapter: TokenService,
                user: User, tokenRefreshLock: RefreshLock
    ): Session {
        return if (sdkParameters.authorizationStyle is OpenIdConnectAuthorizationStyle) {
            // The explicit cast repeats the type check above, and clientId is read from the OIDC
            // style.
            val clientId = (sdkParameters.authorizationStyle as OpenIdConnectAuthorizationStyle).clientId
            UserOidcSession(user, stsHttpAdapter, oidcTokenStorage, clientId, tokenRefreshLock)
        } else {
            SessionImpl(user)
        }
    }

    /**
     * BeaconScanMonitor is shared by the tracking monitor registry and BeaconStationProvider.
     */
    @Provides
    @Singleton
    fun beaconScanMonitor(context: Context,
                          serverClock: ServerClock,
                          logService: LogSink): BeaconScanMonitor {
        return BeaconScanMonitor(context, serverClock, logService)
    }

    @Provides
    @Singleton
    fun oidcMigrationSupport(sdkParameters: ZalririxSdkParameters,
                             uatTokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
                             oidcTokenStorage: AbstractTokenStorage<OpenIdConnectAccessToken>,
                             deviceIdRepository: DeviceIdStore,
                             @Named("zalririxSts") zalririxSts: Retrofit,
                             session: Session): OpenIDConnectMigrationSupport {
        // The cast to OidcTokenStorage holds for the default oidcTokenStorage() provider. A
        // subclass that overrides it with another storage type would make this line throw a
        // ClassCastException.
        return OidcMigrationSupport(sdkParameters, uatTokenStorage, oidcTokenStorage as OidcTokenStorage, deviceIdRepository, zalririxSts, session)
    }

    /**
     * This is registered in the monitor registry as the idle-reasons monitor.
     */
    @Provides
    @Singleton
    fun trackingIdleMonitor(serverClock: ServerClock, logService: LogSink): IdleReasonsListener {
        return IdleTrackingMonitor(serverClock, logService)
    }

    /**
     * This provider is unscoped. The query options applier is new for each provider, and the
     * journey state machine is taken from the injected JourneyTrackingImpl at construction.
     */
    @Provides
    fun historicalDataProvider(logService: LogSink,
                               journeyHttpAdapter: JourneyApi,
                               transactionHttpAdapter: TransactionApi,
                               journeyTracking: JourneyTrackingImpl): HistoricalDataProvider {
        return HistoricalDataProviderImpl(
            logService,
            journeyHttpAdapter,
            transactionHttpAdapter,
            journeyQueryOptionsApplier = JourneyQueryOptionsApplier(),
            journeyStateManager = journeyTracking.getTrackerStateMachine())
    }

    /**
     * SettingsSource feeds the analytics Processor under the name idleObserver.
     */
    @Provides
    @Singleton
    fun idleObserver(context: Context,
                     serverClock: ServerClock
    ): SettingsSource {
        return SettingsSource(context, serverClock)
    }

    /**
     * The user service receives the active token storage chosen by authorization style. Its
     * additional-communities listeners are the two station sub-providers, in position-then-beacon
     * order.
     */
    @Provides
    @Singleton
    fun user(userHttpAdapter: AccountApi,
             tokenStorage: AbstractTokenStorage<*>,
             clientOptionsListener: ClientOptionsListener,
             stationProvider: StationProvider): User {
        return UserServiceImpl(
            userHttpAdapter = userHttpAdapter,
            tokenStorage = tokenStorage,
            userClientOptionsListener = clientOptionsListener,
            userAdditionalCommunitiesListeners = listOf(
                stationProvider.positionStations,
                stationProvider.beaconStations))
    }

    /**
     * This returns the context held by the module, and it is also used by providers that call
     * context() directly.
     */
    @Provides
    fun context(): Context {
        return context
    }

    @Provides
    @Singleton
    fun unauthorizedContext(anonymousHttpAdapter: UserApi,
                            @Named("deviceId") deviceId: String,
                            tokenStorage: AbstractTokenStorage<UserAuthorizationToken>,
                            openIdConnectAuthenticator: TokenValidator,
                            logService: LogSink): UnauthorizedContext {
        return UnauthorizedContextImpl(
            anonymousHttpAdapter,
            deviceId,
            tokenStorage,
            openIdConnectAuthenticator,
            logService)
    }

    @Provides
    fun locationPermissionChecker(context: Context): LocationPermissionChecker {
        return LocationPermissionChecker(context)
    }

    /**
     * As a singleton, this provider registers the local broadcast receiver once per component. The
     * receiver stays registered, because nothing here unregisters it.
     */
    @Provides
    @Singleton
    fun drateRioService(context: Context,
                     @Named("authorized") authorized: Retrofit,
                     drateRioTrackingServicePort: TrackingPort,
                     @Named("drateRioTicker") ticker: DrateRioTicker
    ): DrateRioService {
        // Every published tracking event triggers a be-out tick.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Ticks are emitted from onReceive, which LocalBroadcastManager dispatches on
                    // the main thread.
                    ticker.emitTick()
                }
            }, IntentFilter("com.zalririx.sdk.events.PUBLISHING_EVENT_CALLED"))
        // The same ticker instance is given to the broadcast receiver above and to
        // DrateRioServiceImpl, so ticks from both paths reach one WorkManager tag.
        return DrateRioServiceImpl(DrateRioServicePortImpl(authorized), drateRioTrackingServicePort, ticker = ticker)
    }

    /**
     * This adapter is built on the STS Retrofit, so token requests skip the server interceptors.
     */
    @Provides
    @Singleton
    fun stsHttpAdapter(@Named("zalririxSts") zalririxSts: Retrofit): TokenService {
        return ZalririxStsHttpAdapter(zalririxSts)
    }

    /**
     * This interceptor reads headers from the shared AuthConfig.
     */
    @Provides
    @Singleton
    fun customHeadersInterceptor(httpRequestConfiguration: AuthConfig): HeaderInterceptor {
        return HeaderInterceptor(httpRequestConfiguration)
    }

    /**
     * The connectivity monitor is added to the tracking monitor registry.
     */
    @Provides
    @Singleton
    fun connectivityMonitor(context: Context,
                            serverClock: ServerClock,
                            logService: LogSink): ConnectivityMonitor {
        return ConnectivityMonitorImpl(context, serverClock, logService)
    }

    @Provides
    @Singleton
    fun ftqHeadersInterceptor(config: ZalririxSdkParameters): UserAgentInterceptor {
        // The context is the module field rather than an injected one; the interceptor is added to
        // all four Retrofit clients.
        return UserAgentInterceptor(context, config)
    }

    /**
     * This is bound as PowerEvent2 and registered in the monitor registry.
     */
    @Provides
    @Singleton
    fun powerMonitor(context: Context, serverClock: ServerClock): PowerEvent2 {
        return PowerMonitorImpl(context, serverClock)
    }

    /**
     * RequestSigner depends on ServerClock, which is why it is absent from the v1 client used by
     * InfoApi.
     */
    @Provides
    @Singleton
    fun serverClockInterceptor(logService: LogSink,
                               serverClock: ServerClock): RequestSigner {
        return RequestSigner(logService, serverClock)
    }

    /**
     * The tracking token is stored in a file, unlike the user and OIDC tokens, which are stored in
     * preferences.
     */
    @Provides
    @Singleton
    fun trackingTokenStorage(context: Context): TrackingTokenStorage {
        return FileTrackingTokenStorage(context)
    }

    /**
     * TrackersManager is a singleton assembled from adapters, stores, monitors, the main Handler
     * and the background executor. Because positionTracker also depends on it, TrackersManager is
     * built before the tracker's position-monitor hook is installed.
     */
    @Provides
    @Singleton
    fun trackersManager(context: Context,
                        trackerHttpAdapter: TrackerApi,
                        trackerSqliteAdapter: TrackerStore,
                        eventsSqliteAdapter: EventStore,
                        trackingMonitors: MonitorRegistry,
                        heartbeatMonitor: HeartbeatMonitor,
                        checkoutWarningMonitor: CheckoutWarningMonitor,
                        locationOutdatedManager: LocationOutdatedManager,
                        outOfCommunityManager: OutOfCommunityManager,
                        mainLoopHandler: Handler,
                        serverClock: ServerClock,
                        logService: LogSink,
                        backgroundTaskExecutor: TaskExecutor,
                        flushingEventBroadcast: FlushingEventBroadcast,
                        trackerActiveMonitor: TrackerActiveMonitor,
                        trackingParametersAdapter: TrackingParamsApi,
    ): TrackersManager =
        TrackersManager(
            context = context,
            trackerHttpAdapter = trackerHttpAdapter,
            trackerSqliteAdapter = trackerSqliteAdapter,
            eventsSqliteAdapter = eventsSqliteAdapter,
            trackingMonitors = trackingMonitors,
            heartbeatMonitor = heartbeatMonitor,
            checkoutWarningMonitor = checkoutWarningMonitor,
            locationOutdatedManager = locationOutdatedManager,
            outOfCommunityManager = outOfCommunityManager,
            mainLoopHandler = mainLoopHandler,
            serverClock = serverClock,
            logService = logService,
            backgroundTaskExecutor = backgroundTaskExecutor,
            flushingEventBroadcast = flushingEventBroadcast,
            trackerActiveMonitor = trackerActiveMonitor,
            trackingParametersAdapter = trackingParametersAdapter
        )

    @Provides
    @Singleton
    fun logService(): LogSink {
        // context() and backgroundTaskExecutor() are called directly, so RemoteLogger receives a
        // new TaskExecutor instead of the graph's singleton executor.
        return LogSinkImpl(RemoteLogger(context(), backgroundTaskExecutor()))
    }

    /**
     * A new LocationRequestFactory is built for the monitor, which also receives the SDK
     * parameters and the main Handler.
     */
    @Provides
    @Singleton
    fun positionMonitor(context: Context,
                        serverClock: ServerClock,
                        logService: LogSink,
                        handler: Handler,
                        zalririxSdkParameters: ZalririxSdkParameters): PositionMonitor {
        return PositionMonitor(context,
            serverClock,
            logService,
            handler,
            LocationRequestFactory(),
            zalririxSdkParameters)
    }

    /**
     * This adapter is unscoped and is used by historicalDataProvider.
     */
    @Provides
    fun journeyHttpAdapter(@Named("authorized") authorized: Retrofit): JourneyApi {
        return JourneyHttpAdapter(authorized)
    }

    @Provides
    @Singleton
    fun trackingMonitors(
        activityMonitor: ActivitySource,
        connectivityMonitor: ConnectivityMonitor,
        positionMonitor: PositionMonitor,
        powerMonitor: PowerEvent2,
        lifeCycleMonitor: LifeCycleListener,
        clockInfoMonitor: ClockInfoMonitor,
        beaconScanMonitor: BeaconScanMonitor,
        trackingIdleMonitor: IdleReasonsListener,
        idleAnalyticsMonitor: Processor
        ): MonitorRegistry {
           // The registry is filled once, with nine monitors in a fixed order, and positionTracker
           // later looks up the PositionMonitor by type from it.
           val registry = MonitorRegistryImpl()
        registry.addMonitor(activityMonitor)
        registry.addMonitor(connectivityMonitor)
        registry.addMonitor(positionMonitor)
        registry.addMonitor(powerMonitor)
        registry.addMonitor(lifeCycleMonitor)
        registry.addMonitor(clockInfoMonitor)
        registry.addMonitor(beaconScanMonitor)
        registry.addMonitor(trackingIdleMonitor)
        registry.addMonitor(idleAnalyticsMonitor)
        return registry
    }

    /**
     * This is a singleton that is passed into TrackersManager.
     */
    @Provides
    @Singleton
    fun heartbeatMonitor(context: Context,
                         serverClock: ServerClock,
                         logService: LogSink): HeartbeatMonitor {
        return HeartbeatMonitorImpl(context, serverClock, logService)
    }

    // Reuses the stored device id; a missing or blank one is replaced by a new persisted UUID.
    @Provides
    @Named("deviceId")
    @Singleton
    fun deviceId(deviceIdRepository: DeviceIdStore): String {
        // A stored id that is blank is mapped to null, so it is treated like a missing id. For
        // example, a stored "  " causes a random UUID to be generated, stored and returned. Since
        // this provider is a singleton, the id is resolved at most once per component.
        return deviceIdRepository.id?.let { id ->
            id.ifBlank { null }
        }
            ?: run {
                val deviceId = UUID.randomUUID().toString()
                deviceIdRepository.id = deviceId
                deviceId
            }
    }

    /**
     * ConfigHolder is injected into the analytics Processor as screenStateObserver.
     */
    @Provides
    @Singleton
    fun screenStateObserver(context: Context,
                            serverClock: ServerClock
    ): ConfigHolder {
        return ConfigHolder(context, serverClock)
    }

    /**
     * This store is unscoped, but it sits on the singleton Database shared with LocalTrackerStore.
     */
    @Provides
    fun eventsSqliteAdapter(database: Database, logService: LogSink): EventStore {
        return LocalEventStore(database, logService)
    }

    /**
     * The Handler is bound to the main looper, so anything posted through it by the trackers,
     * managers and position monitor runs on the main thread.
     */
    @Provides
    @Singleton
    fun mainHandler(): Handler  {
        return Handler(context().mainLooper)
    }

    /**
     * This provider is @Singleton, so every injection shares one Database and driver on the
     * "ZalririxDB.db" file. LocalEventStore and LocalTrackerStore therefore get the same
     * instance.
     */
    @Provides
    @Singleton
    fun database(context: Context) = Database.createDatabase(
        DatabaseDriver(
            Database.getDriverConfig(),
            context,
            "ZalririxDB.db"
        )
    )

    /**
     * This adapter is unscoped; a single instance is shared by both station sub-providers created
     * in stationProvider.
     */
    @Provides
    fun stationHttpAdapter(@Named("authorized") authorized: Retrofit): StationApi {
        return StationHttpAdapter(authorized)
    }

    @Provides
    @Singleton
    fun stationProvider(
        positionMonitor: PositionMonitor,
        stationHttpAdapter: StationApi,
        wallClock: DeviceClock,
        logService: LogSink,
        lifeCycleMonitor: LifeCycleListener,
        beaconScanMonitor: BeaconScanMonitor,
    ): StationProvider {
        // Both sub-providers are created here rather than injected, so the user service reaches
        // them only through StationProvider.
        val positionStationProvider = PositionStationProvider(
            positionMonitor, stationHttpAdapter, lifeCycleMonitor, wallClock, logService)

        val beaconStationProvider = BeaconStationProvider(
            beaconScanMonitor, stationHttpAdapter, lifeCycleMonitor, wallClock, logService
        )

        val stationProviderImpl = StationProviderImpl(
            positionStationProvider,
            beaconStationProvider,
            wallClock,
            logService
        )
        // The listeners are registered only after StationProviderImpl exists, so it hears position
        // monitor status changes and updates from both sub-providers.
        positionMonitor.statusListener(stationProviderImpl)
        beaconStationProvider.registerListener(stationProviderImpl)
        positionStationProvider.registerListener(stationProviderImpl)
        return stationProviderImpl
    }

    /**
     * This ticker runs on its own WorkManager tag, and its callback only writes each message to
     * the Android debug log.
     */
    @Singleton
    @Provides
    @Named("trackingIdleTicker")
    fun trackingIdleTicker(context: Context)
                : DrateRioTicker =
        WorkManagerTicker(context, "TRACKING_IDLE_TIMER_WORK_TAG") {
            Log.d("WorkerTickerImpl", it)
        }

    @Provides
    @Singleton
    fun activityMonitor(context: Context, serverClock: ServerClock, logService: LogSink)
    : ActivitySource {

        // The activity recognition client comes from Google Play services for this context.
        val activityRecognitionClient = ActivityRecognition.getClient(context)

        return ActivityReceiver(context,
            activityRecognitionClient,
            serverClock,
            ActivityPermissionChecker(context),
            logService)
    }

    /**
     * This provider is overridable like tokenStorage(). oidcMigrationSupport expects the result to
     * be an OidcTokenStorage.
     */
    @Provides
    @Singleton
    open fun oidcTokenStorage(): AbstractTokenStorage<OpenIdConnectAccessToken> {
        return OidcTokenStorage(sharedPreferencesProvider)
    }

    /**
     * The checkout warning monitor reads the same ActivitySource singleton that is registered in
     * the monitor registry.
     */
    @Provides
    @Singleton
    fun checkoutWarningMonitor(serverClock: ServerClock, activityMonitorImpl: ActivitySource, logService: LogSink): CheckoutWarningMonitor {
        return CheckoutWarningMonitorImpl(serverClock, activityMonitorImpl, logService)
    }

    @Provides
    fun tariffHttpAdapter(@Named("authorized") authorized: Retrofit): TariffApi {
        return TariffHttpAdapter(authorized)
    }

    /**
     * This shares the main Handler and the TrackerWarningsStore singleton with
     * OutOfCommunityManager.
     */
    @Provides
    @Singleton
    fun locationOutdatedManager(
        handler: Handler,
        logService: LogSink,
        warningManager: TrackerWarningsStore
    ): LocationOutdatedManager {
        return LocationOutdatedManager(
            handler,
            logService,
            warningManager
        )
    }

    /**
     * This returns a WorkScheduler singleton bound as TrackerFlushScheduler, separate from the one
     * inside FlushingSchedulerImpl.
     */
    @Provides
    @Singleton
    fun beaconScannerFactory(context: Context): TrackerFlushScheduler {
        return WorkScheduler(context)
    }

    /**
     * Although the provider is named journeyTracking, the object it returns is a
     * NotReadyResolutionService built from the tracker and events adapters and
     * TrackerActiveMonitor.
     */
    @Provides
    @Singleton
    fun journeyTracking(trackerHttpAdapter: TrackerApi,
                        eventsHttpAdapter: TrackingEventApi,
                        trackerActiveMonitor: TrackerActiveMonitor
    ):  NotReadyResolutionService {
        return NotReadyResolutionService(trackerHttpAdapter, eventsHttpAdapter, trackerActiveMonitor)
    }

    /**
     * GlobalScope is not tied to any lifecycle, so coroutines launched through this binding are
     * not cancelled when a component or screen goes away.
     */
    @Provides
    @Singleton
    fun dispatcher(): CoroutineScope {
        return GlobalScope
    }

    companion object
}
