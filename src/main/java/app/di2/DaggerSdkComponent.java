/*
 * Assembles the SDK's object graph from one SdkModule. Builder checks that a module was supplied,
 * the constructor stores it, and initialize creates one Provider per binding, from factories that
 * are given the providers of their dependencies. Most bindings are wrapped with
 * DoubleCheck.provider, which builds the value on the first get() and returns that same instance
 * afterwards. The rest, including sdkParameters, the Retrofit clients, most HTTP API services and
 * both tracking stores, call their factory again on each resolution. Accessors mostly call get()
 * on a field, while journeyApi, historyApi, sdkParameters, newMainRetrofit and
 * historicalDataProvider build a fresh value on every call.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.zalririx.sdk.api.Session;
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken;
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport;
import com.zalririx.sdk.api.services.HistoricalDataProvider;
import com.zalririx.sdk.api.services.User;
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext;
import com.zalririx.sdk.api.services.draterio.DrateRioService;
import com.zalririx.sdk.api.utils.LocationPermissionChecker;
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;
import com.zalririx.sdk.internal.domains.ZalririxSdkParametersStorage;

import activity.ActivitySource;
import monitoring.CheckoutWarningMonitor;
import adapters.https.TokenService;
import api.AccountApi;
import api.CommunityApi;
import api.TransactionApi;
import api.InfoApi;
import api.JourneyApi;
import api.StationApi;
import api.TariffApi;
import api.TrackerApi;
import api.TrackingEventApi;
import api.TrackingParamsApi;
import api.UserApi;
import app.auth.AbstractTokenStorage;
import app.auth.AuthStateManager;
import timesync.DeviceClock;
import app.auth.DeviceIdStore;
import app.auth.TaskExecutor;
import app.auth.TrackingTokenStorage;
import app.auth.UuidSource;
import app.auth2.HeaderInterceptor;
import app.auth2.RequestSigner;
import app.auth2.UserAgentInterceptor;
import app.auth3.AuthConfig;
import app.auth4.RefreshLock;
import app.auth4.TokenValidator;
import app.core.navigation.MonitorRegistry;
import app.journey.TrackerWarningsStore;
import app.logging.LogSink;
import app.station.StationProvider;
import app.tracking.events.EventBroadcaster;
import app.tracking.events.FlushingEventBroadcast;
import app.tracking.events.FlushingScheduler;
import app.tracking.events.MultipleBatchesFlusher;
import app.tracking.events.SingleBatchFlusherImpl;
import app.tracking.storage.Database;
import app.tracking.storage.EventStore;
import app.tracking.storage.TrackerStore;
import app.tracking2.TrackersManager;
import app.user.ClientOptionsListener;
import beacon.BeaconScanMonitor;
import draterio.DrateRioTicker;
import draterio.TrackingPort;
import app.compatibility.CompatibilityChecker;
import clock.ServerClock;
import kotlinx.coroutines.CoroutineScope;
import observers.ConfigHolder;
import observers.SettingsSource;
import connectivity.ConnectivityMonitor;
import authorization.AuthorizationHolder;
import community.OutOfCommunityManager;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import heartbeat.HeartbeatMonitor;
import okhttp3.Interceptor;
import oidc.session.AccessTokenProvider;
import position.PositionMonitor;
import analytics.Processor;
import retrofit2.Retrofit;
import scheduling.TrackerFlushScheduler;
import sdk.di.SdkModule;
import timesync.ClockInfoMonitor;
import tracker.JourneyTrackingImpl;
import tracker.LocationOutdatedManager;
import tracker.NotReadyResolutionService;
import tracker.TrackerActiveMonitor;
import tracker.TrackerImpl;
import tracking.power.IdleReasonsListener;
import tracking.power.LifeCycleListener;
import tracking.power.PowerEvent2;
import tariff.Model;

@SuppressWarnings("unchecked")
public final class DaggerSdkComponent {
  /**
   * Starting point for the component; callers must pass a module through Builder.module before
   * calling build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each instance owns its own singletons, so a second component built from the same module gets
   * separate DoubleCheck caches and separate monitors, stores and token holders.
   */
  private static final class SdkComponentImpl implements ZalririxSdkComponent {
    private final SdkComponentImpl component = this;

    /**
     * Assigned in the constructor before initialize runs. The accessors that bypass the provider
     * fields (journeyApi, historyApi, sdkParameters and newMainRetrofit) call into it directly.
     */
    private final SdkModule module;

    private Provider<AbstractTokenStorage<UserAuthorizationToken>> userTokenStorage;

    private Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> oidcTokenStorage;

    private Provider<ZalririxSdkParameters> sdkParameters;

    private Provider<UserAgentInterceptor> userAgentInterceptor;

    /**
     * Built with the user-agent interceptor but without the auth interceptor or request signer; it
     * feeds tokenService and openIdMigrationSupport.
     */
    private Provider<Retrofit> backupRetrofit;

    private Provider<TokenService> tokenService;

    private Provider<RefreshLock> refreshLock;

    private Provider<AccessTokenProvider> accessTokenProvider;

    /**
     * One SharedPreferences instance is shared by parametersStorage, clientOptionsListener and
     * deviceIdStore.
     */
    private Provider<SharedPreferences> sharedPreferences;

    private Provider<ZalririxSdkParametersStorage> parametersStorage;

    private Provider<TaskExecutor> taskExecutor;

    private Provider<LogSink> logSink;

    private Provider<Handler> handler;

    private Provider<Context> context;

    private Provider<AuthConfig> authConfig;

    private Provider<Interceptor> interceptor;

    private Provider<HeaderInterceptor> headerInterceptor;

    /**
     * Built with the auth, header and user-agent interceptors but not the request signer; infoApi
     * is the only API created on it.
     */
    private Provider<Retrofit> secondaryRetrofit;

    private Provider<InfoApi> infoApi;

    private Provider<ServerClock> serverClock;

    private Provider<PositionMonitor> positionMonitor;

    private Provider<ClientOptionsListener> clientOptionsListener;

    private Provider<RequestSigner> requestSigner;

    /**
     * Takes all four interceptor inputs plus requestSigner, so it is the only client here that
     * both authenticates and signs requests.
     */
    private Provider<Retrofit> mainRetrofit;

    private Provider<AccountApi> accountApi;

    /**
     * Combines the user and OIDC token storages under sdkParameters; user is its only consumer.
     */
    private Provider<AbstractTokenStorage<?>> tokenStorage;

    private Provider<StationApi> stationApi;

    private Provider<DeviceClock> clock;

    private Provider<LifeCycleListener> lifeCycleListener;

    private Provider<BeaconScanMonitor> beaconScanMonitor;

    private Provider<StationProvider> stationProvider;

    private Provider<User> user;

    private Provider<Session> session;

    /**
     * Gets the request signer but not the auth interceptor; userApi is its only consumer here.
     */
    private Provider<Retrofit> tertiaryRetrofit;

    private Provider<UserApi> userApi;

    private Provider<DeviceIdStore> deviceIdStore;

    /**
     * The device id string, read through deviceIdStore on first use and then cached by DoubleCheck
     * for the component's lifetime.
     */
    private Provider<String> deviceId;

    private Provider<TokenValidator> tokenValidator;

    private Provider<UnauthorizedContext> unauthorizedContext;

    private Provider<AuthStateManager> authStateManager;

    /**
     * Built from context, sdkParameters and the same two token storages as tokenStorage; nothing
     * else in the graph consumes it, so it is reached only through its accessor.
     */
    private Provider<AuthorizationHolder> tokenAwareService;

    private Provider<TrackingTokenStorage> trackingTokenStorage;

    private Provider<UuidSource> uuidSource;

    private Provider<TariffApi> tariffApi;

    private Provider<CommunityApi> communityApi;

    private Provider<Model> model;

    private Provider<ActivitySource> activitySource;

    private Provider<PowerEvent2> powerEvent2;

    private Provider<CheckoutWarningMonitor> checkoutWarningMonitor;

    private Provider<ConnectivityMonitor> connectivityMonitor;

    private Provider<TrackerWarningsStore> trackerWarningsStore;

    private Provider<LocationOutdatedManager> locationOutdatedManager;

    /**
     * Built from the same handler, logSink and trackerWarningsStore as locationOutdatedManager;
     * both feed trackersManager.
     */
    private Provider<OutOfCommunityManager> handlerDispatcher;

    /**
     * Consumed only by trackersManager.
     */
    private Provider<HeartbeatMonitor> localStore;

    private Provider<ClockInfoMonitor> clockInfoMonitor;

    private Provider<IdleReasonsListener> idleReasonsListener;

    private Provider<SettingsSource> settingsSource;

    private Provider<ConfigHolder> configHolder;

    private Provider<Processor> processor;

    private Provider<MonitorRegistry> monitorRegistry;

    private Provider<TrackerApi> trackerApi;

    private Provider<Database> database;

    private Provider<TrackerStore> trackerStore;

    private Provider<EventStore> eventStore;

    /**
     * Its only consumer, trackersManager, is wrapped, so this unwrapped binding is still resolved
     * once in practice.
     */
    private Provider<FlushingEventBroadcast> eventsPublisher;

    private Provider<TrackerActiveMonitor> trackerActiveMonitor;

    private Provider<TrackingParamsApi> trackingParamsApi;

    private Provider<TrackersManager> trackersManager;

    private Provider<TrackerImpl> trackerImpl;

    /**
     * Unwrapped, but journeyTracking, its only consumer, is wrapped, so it is resolved once in
     * practice; locationPermissionChecker follows the same pattern.
     */
    private Provider<CompatibilityChecker> callbackRegistry;

    private Provider<LocationPermissionChecker> locationPermissionChecker;

    private Provider<FlushingScheduler> flushingScheduler;

    private Provider<CoroutineScope> trackingScope;

    private Provider<DrateRioTicker> trackingIdleTicker;

    private Provider<JourneyTrackingImpl> journeyTracking;

    private Provider<EventBroadcaster> eventBroadcaster;

    private Provider<TrackerFlushScheduler> trackerFlushScheduler;

    private Provider<TrackingEventApi> trackingEventApi;

    private Provider<SingleBatchFlusherImpl> singleBatchFlusherImpl;

    private Provider<MultipleBatchesFlusher> multipleBatchesFlusher;

    private Provider<TrackingPort> trackingPort;

    private Provider<DrateRioTicker> drateRioTicker;

    private Provider<DrateRioService> drateRioService;

    private Provider<NotReadyResolutionService> notReadyResolutionService;

    private Provider<OpenIDConnectMigrationSupport> openIdMigrationSupport;

    /**
     * Order matters here. Each create call captures the provider objects currently held in the
     * fields it is given, so a dependency must be assigned above its first use; otherwise the
     * factory would hold null and fail on get(). Values wrapped by DoubleCheck are built lazily on
     * the first get(), not during this method.
     */
    private void initialize(SdkModule module) {
      this.userTokenStorage = DoubleCheck.provider(UserTokenFactory.create(module));
      this.oidcTokenStorage = DoubleCheck.provider(OpenIdTokenProviderFactory.create(module));
      // Unwrapped, so every consumer's resolution calls the module's SDK parameters binding again;
      // the sdkParameters() accessor takes a similar direct path.
      this.sdkParameters = SdkParametersFactory.create(module);
      this.userAgentInterceptor = DoubleCheck.provider(SdkParametersStoreFactory.create(module, sdkParameters));
      this.backupRetrofit = BackupRetrofitFactory.create(module, sdkParameters, userAgentInterceptor);
      this.tokenService = DoubleCheck.provider(RetrofitServiceFactory3.create(module, backupRetrofit));
      this.refreshLock = DoubleCheck.provider(NetworkMonitorFactory.create(module));
      // Shares oidcTokenStorage, tokenService and refreshLock with session, so token refreshes
      // started from either one go through the same lock instance.
      this.accessTokenProvider = DoubleCheck.provider(SessionManagerFactory.create(module, oidcTokenStorage, tokenService, sdkParameters, refreshLock));
      this.sharedPreferences = DoubleCheck.provider(SharedPreferencesFactory.create(module));
      this.parametersStorage = DoubleCheck.provider(ParametersStorageFactory.create(module, sharedPreferences));
      this.taskExecutor = DoubleCheck.provider(StandaloneServiceFactory.create(module));
      this.logSink = DoubleCheck.provider(DispatcherFactory.create(module));
      this.handler = DoubleCheck.provider(HandlerFactory.create(module));
      // Unwrapped; each of the many factories that take the context resolves it through the module
      // separately.
      this.context = ApplicationContextFactory.create(module);
      this.authConfig = DoubleCheck.provider(ParametersRepositoryFactory.create(module, sdkParameters));
      // Reads both the user token storage and the OIDC accessTokenProvider, so resolving it also
      // builds tokenService and backupRetrofit.
      this.interceptor = DoubleCheck.provider(AuthInterceptorFactory.create(module, sdkParameters, userTokenStorage, authConfig, accessTokenProvider));
      this.headerInterceptor = DoubleCheck.provider(SingleDependencyServiceFactory.create(module, authConfig));
      this.secondaryRetrofit = SecondaryRetrofitFactory.create(module, sdkParameters, interceptor, headerInterceptor, userAgentInterceptor);
      this.infoApi = DoubleCheck.provider(ParametersRetrofitServiceFactory.create(module, sdkParameters, secondaryRetrofit));
      // The server clock gets its time through infoApi on secondaryRetrofit, which has no request
      // signer. requestSigner is itself built from serverClock, so reaching the clock through the
      // signed mainRetrofit would make the graph circular.
      this.serverClock = DoubleCheck.provider(RepositoryFactory.create(module, infoApi, logSink));
      // One shared instance: clientOptionsListener, stationProvider, monitorRegistry and
      // journeyTracking all receive this same positionMonitor.
      this.positionMonitor = DoubleCheck.provider(EngineFactory.create(module, context, serverClock, logSink, handler, sdkParameters));
      this.clientOptionsListener = DoubleCheck.provider(PreferencesStoreFactory.create(module, logSink, positionMonitor, serverClock, context, sharedPreferences));
      this.requestSigner = DoubleCheck.provider(RequestSignerFactory.create(module, logSink, serverClock));
      // Not wrapped in SingletonProvider. The APIs built on it here (account, station, tariff,
      // community, tracker, tracking params, tracking event and DrateRio) each resolve it through
      // this provider.
      this.mainRetrofit = MainRetrofitFactory.create(module, sdkParameters, interceptor, requestSigner, headerInterceptor, userAgentInterceptor);
      // Unwrapped, but user is its only consumer and is wrapped, so it is resolved once in
      // practice.
      this.accountApi = RetrofitServiceFactory.create(module, mainRetrofit);
      this.tokenStorage = DoubleCheck.provider(TokenProviderFactory.create(module, sdkParameters, userTokenStorage, oidcTokenStorage));
      this.stationApi = RetrofitServiceFactory2.create(module, mainRetrofit);
      // Unwrapped; stationProvider is its only consumer.
      this.clock = ClockFactory.create(module);
      this.lifeCycleListener = DoubleCheck.provider(TrackerFactory.create(module, serverClock, logSink));
      this.beaconScanMonitor = DoubleCheck.provider(StoreBackedServiceFactory.create(module, context, serverClock, logSink));
      this.stationProvider = DoubleCheck.provider(ProcessorFactory.create(module, positionMonitor, stationApi, clock, logSink, lifeCycleListener, beaconScanMonitor));
      // user pulls in stationProvider, so the first resolution of user, or of anything that
      // depends on it such as session, also builds the position, beacon and lifecycle monitors.
      this.user = DoubleCheck.provider(UserFactory.create(module, accountApi, tokenStorage, clientOptionsListener, stationProvider));
      // Depends on user and shares the OIDC storage, tokenService and refreshLock with
      // accessTokenProvider.
      this.session = DoubleCheck.provider(SessionFactory2.create(module, sdkParameters, oidcTokenStorage, tokenService, user, refreshLock));
      this.tertiaryRetrofit = TertiaryRetrofitFactory.create(module, sdkParameters, requestSigner, headerInterceptor, userAgentInterceptor);
      this.userApi = UserApiFactory.create(module, tertiaryRetrofit);
      this.deviceIdStore = DoubleCheck.provider(PreferencesFactory.create(module, sharedPreferences));
      this.deviceId = DoubleCheck.provider(PreferenceValueFactory.create(module, deviceIdStore));
      this.tokenValidator = DoubleCheck.provider(TokenValidatorFactory.create(module, sdkParameters, oidcTokenStorage, tokenService));
      // Calls userApi on tertiaryRetrofit and uses deviceId, the user token storage and
      // tokenValidator. authStateManager and journeyTracking both receive this one instance.
      this.unauthorizedContext = DoubleCheck.provider(UnauthorizedContextFactory.create(module, userApi, deviceId, userTokenStorage, tokenValidator, logSink));
      // Resolving it builds session and therefore user and stationProvider as well.
      this.authStateManager = DoubleCheck.provider(SessionAuthFactory.create(module, userTokenStorage, oidcTokenStorage, session, unauthorizedContext));
      this.tokenAwareService = DoubleCheck.provider(TokenAwareServiceFactory.create(module, context, sdkParameters, userTokenStorage, oidcTokenStorage));
      this.trackingTokenStorage = DoubleCheck.provider(ContextBoundServiceFactory.create(module, context));
      this.uuidSource = DoubleCheck.provider(ConfigFactory.create(module));
      this.tariffApi = ApiClientFactory2.create(module, mainRetrofit);
      this.communityApi = AuthApiFactory.create(module, mainRetrofit);
      // tariffApi and communityApi are unwrapped and consumed only here, so each resolves
      // mainRetrofit once through its unwrapped provider when the model is first built.
      this.model = DoubleCheck.provider(ModelFactory.create(module, tariffApi, communityApi));
      this.activitySource = DoubleCheck.provider(ContextStoreServiceFactory.create(module, context, serverClock, logSink));
      this.powerEvent2 = DoubleCheck.provider(SdkSessionStoreFactory.create(module, context, serverClock));
      this.checkoutWarningMonitor = DoubleCheck.provider(JourneyRepositoryFactory.create(module, serverClock, activitySource, logSink));
      this.connectivityMonitor = DoubleCheck.provider(ContextDependentServiceFactory.create(module, context, serverClock, logSink));
      // Takes nothing but the module; locationOutdatedManager, handlerDispatcher and
      // journeyTracking share this one store.
      this.trackerWarningsStore = DoubleCheck.provider(StorageFactory.create(module));
      this.locationOutdatedManager = DoubleCheck.provider(HandlerTaskFactory.create(module, handler, logSink, trackerWarningsStore));
      this.handlerDispatcher = DoubleCheck.provider(HandlerDispatcherFactory.create(module, handler, logSink, trackerWarningsStore));
      this.localStore = DoubleCheck.provider(LocalStoreFactory.create(module, context, serverClock, logSink));
      this.clockInfoMonitor = DoubleCheck.provider(ContextStoreFactory.create(module, context, serverClock));
      this.idleReasonsListener = DoubleCheck.provider(SyncFactory.create(module, serverClock, logSink));
      this.settingsSource = DoubleCheck.provider(ContextAndStoreServiceFactory.create(module, context, serverClock));
      this.configHolder = DoubleCheck.provider(ConfigFactory2.create(module, context, serverClock));
      this.processor = DoubleCheck.provider(ProcessorFactory2.create(module, settingsSource, configHolder));
      // Groups nine monitors and the processor into one registry. The same instances are also
      // injected directly elsewhere; for example, lifeCycleListener also goes to stationProvider,
      // trackerActiveMonitor, flushingScheduler and journeyTracking.
      this.monitorRegistry = DoubleCheck.provider(SdkClientFactory.create(module, activitySource, connectivityMonitor, positionMonitor, powerEvent2, lifeCycleListener, clockInfoMonitor, beaconScanMonitor, idleReasonsListener, processor));
      // Unwrapped: trackerActiveMonitor, trackersManager and notReadyResolutionService each
      // resolve it separately, and each resolution goes through the unwrapped mainRetrofit
      // provider.
      this.trackerApi = SdkServiceFactory.create(module, mainRetrofit, trackingTokenStorage, uuidSource);
      // Wrapped, so trackerStore and eventStore share one Database, though neither of them is
      // wrapped.
      this.database = DoubleCheck.provider(SdkPreferencesFactory.create(module, context));
      this.trackerStore = ClientFactory.create(module, database, logSink);
      // eventStore is passed to trackersManager and to both flushers, so each of those three holds
      // its own EventStore over the shared Database.
      this.eventStore = ProviderFactory.create(module, database, logSink);
      // Built from context alone, without the module.
      this.eventsPublisher = EventsPublisherFactory.create(context);
      this.trackerActiveMonitor = DoubleCheck.provider(PairedServiceFactory.create(module, trackerApi, lifeCycleListener));
      this.trackingParamsApi = DoubleCheck.provider(ApiClientFactory.create(module, mainRetrofit));
      // Resolving it builds trackerApi, both stores, the monitor registry and the warning
      // managers. trackerImpl, journeyTracking and trackingPort all share this one instance.
      this.trackersManager = DoubleCheck.provider(SdkCoreFactory.create(module, context, trackerApi, trackerStore, eventStore, monitorRegistry, localStore, checkoutWarningMonitor, locationOutdatedManager, handlerDispatcher, handler, serverClock, logSink, taskExecutor, eventsPublisher, trackerActiveMonitor, trackingParamsApi));
      this.trackerImpl = DoubleCheck.provider(SettingsServiceFactory.create(module, trackersManager, serverClock, logSink, monitorRegistry));
      this.callbackRegistry = CallbackRegistryFactory.create(module, infoApi, logSink);
      this.locationPermissionChecker = LocationPermissionCheckerFactory.create(module, context);
      // Depends on trackerImpl, so resolving it also builds trackersManager.
      this.flushingScheduler = DoubleCheck.provider(ComposedServiceFactory.create(module, lifeCycleListener, trackerImpl, context, logSink));
      // One CoroutineScope per component, consumed only by journeyTracking.
      this.trackingScope = DoubleCheck.provider(SchedulerFactory.create(module));
      // trackingIdleTicker and drateRioTicker share the DrateRioTicker type but come from different
      // factories with different inputs. Keep each accessor tied to its own field.
      this.trackingIdleTicker = DoubleCheck.provider(LocationCheckerFactory.create(module, context));
      // Built without the module argument from twenty providers, most of them wrapped.
      // journeyTracking therefore sees the same trackersManager, monitors and warning store as the
      // rest of the graph.
      this.journeyTracking = DoubleCheck.provider(JourneyTrackingFactory.create(trackerImpl, stationProvider, positionMonitor, connectivityMonitor, lifeCycleListener, callbackRegistry, serverClock, powerEvent2, clockInfoMonitor, idleReasonsListener, logSink, handler, locationPermissionChecker, trackerWarningsStore, trackerActiveMonitor, trackersManager, flushingScheduler, trackingScope, trackingIdleTicker, unauthorizedContext));
      this.eventBroadcaster = DoubleCheck.provider(SdkReporterFactory.create(module, context));
      this.trackerFlushScheduler = DoubleCheck.provider(ContextServiceFactory.create(module, context));
      this.trackingEventApi = ApiServiceFactory.create(module, mainRetrofit, serverClock, trackingTokenStorage);
      // Depends on journeyTracking, so the first call to multipleBatchesFlusher() builds the whole
      // journey tracking graph if nothing has built it yet.
      this.singleBatchFlusherImpl = DoubleCheck.provider(TrackingStateFactory.create(module, eventStore, trackingEventApi, logSink, journeyTracking));
      this.multipleBatchesFlusher = DoubleCheck.provider(CompositeServiceFactory.create(module, eventStore, singleBatchFlusherImpl, logSink));
      // Depends on both trackersManager and journeyTracking; drateRioTicker and drateRioService
      // receive this one port.
      this.trackingPort = DoubleCheck.provider(SessionFactory.create(module, trackersManager, journeyTracking, serverClock));
      this.drateRioTicker = DoubleCheck.provider(ContextAndConfigServiceFactory.create(module, context, trackingPort));
      // Wrapped, so it resolves mainRetrofit only once, and it shares trackingPort with
      // drateRioTicker.
      this.drateRioService = DoubleCheck.provider(DrateRioServiceFactory.create(module, context, mainRetrofit, trackingPort, drateRioTicker));
      // Shares trackerActiveMonitor with trackersManager and journeyTracking but resolves its own
      // trackerApi and trackingEventApi.
      this.notReadyResolutionService = DoubleCheck.provider(EventManagerFactory.create(module, trackerApi, trackingEventApi, trackerActiveMonitor));
      // Uses backupRetrofit rather than mainRetrofit, together with deviceIdStore and session, so
      // resolving it also builds the user and station graph.
      this.openIdMigrationSupport = DoubleCheck.provider(OpenIdMigrationSupportFactory.create(module, sdkParameters, userTokenStorage, oidcTokenStorage, deviceIdStore, backupRetrofit, session));
    }

    /**
     * Builds a new JourneyApi over a new main Retrofit on every call; the interceptors and signer
     * inside it are still the component's shared instances.
     */
    public JourneyApi journeyApi() {
      return SdkConfigFactory.provideSdkConfig(module, newMainRetrofit());
    }

    @Override
    public AuthStateManager authStateManager() {
      return authStateManager.get();
    }

    @Override
    public UserAgentInterceptor userAgentInterceptor() {
      return userAgentInterceptor.get();
    }

    @Override
    public DrateRioService drateRioService() {
      return drateRioService.get();
    }

    @Override
    public String deviceId() {
      return deviceId.get();
    }

    @Override
    public ZalririxSdkParametersStorage parametersStorage() {
      return parametersStorage.get();
    }

    @Override
    public AbstractTokenStorage<UserAuthorizationToken> userTokenStorage() {
      return userTokenStorage.get();
    }

    @Override
    public User user() {
      return user.get();
    }

    @Override
    public AuthorizationHolder tokenAwareService() {
      return tokenAwareService.get();
    }

    @Override
    public HeaderInterceptor headerInterceptor() {
      return headerInterceptor.get();
    }

    @Override
    public DrateRioTicker trackingIdleTicker() {
      return trackingIdleTicker.get();
    }

    /**
     * Same pattern as journeyApi: a new TransactionApi on a new main Retrofit per call.
     */
    public TransactionApi historyApi() {
      return ApiStubFactory.provideApiStub(module, newMainRetrofit());
    }

    @Override
    public JourneyTrackingImpl journeyTracking() {
      return journeyTracking.get();
    }

    @Override
    public NotReadyResolutionService notReadyResolutionService() {
      return notReadyResolutionService.get();
    }

    @Override
    public TrackerFlushScheduler trackerFlushScheduler() {
      return trackerFlushScheduler.get();
    }

    @Override
    public UnauthorizedContext unauthorizedContext() {
      return unauthorizedContext.get();
    }

    @Override
    public EventBroadcaster eventBroadcaster() {
      return eventBroadcaster.get();
    }

    @Override
    public OpenIDConnectMigrationSupport openIdMigrationSupport() {
      return openIdMigrationSupport.get();
    }

    @Override
    public DrateRioTicker drateRioTicker() {
      return drateRioTicker.get();
    }

    @Override
    public TrackingPort trackingPort() {
      return trackingPort.get();
    }

    @Override
    public InfoApi infoApi() {
      return infoApi.get();
    }

    @Override
    public LogSink logSink() {
      return logSink.get();
    }

    @Override
    public Model transitDataProvider() {
      return model.get();
    }

    @Override
    public StationProvider stationProvider() {
      return stationProvider.get();
    }

    @Override
    public ZalririxSdkParameters sdkParameters() {
      // Calls the static provide method with the module on each call instead of going through the
      // sdkParameters field.
      return SdkParametersFactory.provideSdkParameters(module);
    }

    @Override
    public MultipleBatchesFlusher multipleBatchesFlusher() {
      return multipleBatchesFlusher.get();
    }

    @Override
    public LifeCycleListener lifeCycleListener() {
      return lifeCycleListener.get();
    }

    @Override
    public HistoricalDataProvider historicalDataProvider() {
      // Creates a new provider on every call from two freshly built APIs plus the shared logSink
      // and journeyTracking; the first call therefore also builds the journey tracking graph.
      return HistoricalDataProviderFactory.historicalDataProvider(module, logSink.get(), journeyApi(), historyApi(), journeyTracking.get());
    }

    // Builds a new main Retrofit instance on every call
    public Retrofit newMainRetrofit() {
      // Takes the same inputs as the mainRetrofit binding, reading the cached interceptors and
      // signer and asking the module for the SDK parameters again.
      return MainRetrofitFactory.provideMainRetrofit(module, SdkParametersFactory.provideSdkParameters(module), interceptor.get(), requestSigner.get(), headerInterceptor.get(), userAgentInterceptor.get());
    }

    /**
     * Private: only Builder.build() constructs it, after checking that a module was set.
     */
    private SdkComponentImpl(SdkModule module) {
      this.module = module;

      // Runs last, so every provider field is assigned before the constructor returns and before
      // any accessor can be called.
      initialize(module);

    }

    @Override
    public PositionMonitor positionMonitor() {
      return positionMonitor.get();
    }
  }

  /**
   * Collects the one required SdkModule. build() may be called more than once, and each call
   * creates an independent component.
   */
  public static final class Builder {
    private SdkModule module;

    private Builder() {
    }

    public Builder module(SdkModule module) {
      // Rejects null at once with a NullPointerException; a later call replaces an earlier module.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public ZalririxSdkComponent build() {
      // Throws IllegalStateException when module(...) was never called.
      Preconditions.checkBuilderRequirement(module, SdkModule.class);
      return new SdkComponentImpl(module);
    }
  }
}
