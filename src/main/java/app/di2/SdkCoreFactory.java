/*
 * Assembles the TrackersManager, the object with the most inputs in this package, by passing
 * sixteen collaborators to SdkModule.trackersManager. They include an Android Context and Handler,
 * the tracker and tracking-parameter APIs, the TrackerStore and EventStore, several monitors and
 * managers, the ServerClock, LogSink, TaskExecutor and FlushingEventBroadcast. Several of these
 * types are provided by other factories here: TrackerStore by ClientFactory, EventStore by
 * ProviderFactory, HeartbeatMonitor by LocalStoreFactory and LocationOutdatedManager by
 * HandlerTaskFactory. Every get() resolves all sixteen providers in field order and forwards them
 * to the static trackersManager. Nothing is cached, so the injected providers decide whether
 * dependencies are shared.
 */
package app.di2;

import android.content.Context;
import android.os.Handler;
import api.TrackerApi;
import api.TrackingParamsApi;
import app.auth.TaskExecutor;
import app.core.navigation.MonitorRegistry;
import app.logging.LogSink;
import app.tracking.events.FlushingEventBroadcast;
import app.tracking.storage.EventStore;
import app.tracking.storage.TrackerStore;
import app.tracking2.TrackersManager;
import clock.ServerClock;
import community.OutOfCommunityManager;
import heartbeat.HeartbeatMonitor;
import javax.inject.Provider;
import monitoring.CheckoutWarningMonitor;
import sdk.di.SdkModule;
import tracker.LocationOutdatedManager;
import tracker.TrackerActiveMonitor;
import dagger.internal.Preconditions;

public final class SdkCoreFactory implements Provider<TrackersManager> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the TrackerApi, which is passed as the config argument.
   */
  private final Provider<TrackerApi> configProvider;

  /**
   * Supplies the TrackerStore, which is passed as the auth argument.
   */
  private final Provider<TrackerStore> authProvider;

  /**
   * Supplies the EventStore, which is passed as the http argument.
   */
  private final Provider<EventStore> httpProvider;

  /**
   * Supplies the MonitorRegistry, which is passed as the clock argument.
   */
  private final Provider<MonitorRegistry> clockProvider;

  /**
   * Supplies the HeartbeatMonitor, which is passed as the eventBus argument.
   */
  private final Provider<HeartbeatMonitor> eventBusProvider;

  /**
   * Supplies the CheckoutWarningMonitor, which is passed as the location argument.
   */
  private final Provider<CheckoutWarningMonitor> locationProvider;

  /**
   * Supplies the LocationOutdatedManager, which is passed as the task argument.
   */
  private final Provider<LocationOutdatedManager> taskProvider;

  /**
   * Supplies the OutOfCommunityManager, which is passed as the dispatcher argument.
   */
  private final Provider<OutOfCommunityManager> dispatcherProvider;

  private final Provider<Handler> handlerProvider;

  /**
   * Supplies the ServerClock, which is passed as the logger argument.
   */
  private final Provider<ServerClock> loggerProvider;

  private final Provider<LogSink> dependencyProvider;

  /**
   * Supplies the TaskExecutor, which is passed as the listener argument.
   */
  private final Provider<TaskExecutor> listenerProvider;

  /**
   * Supplies the FlushingEventBroadcast, which is passed as the storage argument.
   */
  private final Provider<FlushingEventBroadcast> storageProvider;

  /**
   * Supplies the TrackerActiveMonitor, which is passed as the job argument.
   */
  private final Provider<TrackerActiveMonitor> jobProvider;

  /**
   * Supplies the TrackingParamsApi, the last argument and a type that ApiClientFactory also
   * provides.
   */
  private final Provider<TrackingParamsApi> serviceProvider;

  public SdkCoreFactory(SdkModule module, Provider<Context> contextProvider,
      Provider<TrackerApi> configProvider, Provider<TrackerStore> authProvider,
      Provider<EventStore> httpProvider, Provider<MonitorRegistry> clockProvider,
      Provider<HeartbeatMonitor> eventBusProvider, Provider<CheckoutWarningMonitor> locationProvider,
      Provider<LocationOutdatedManager> taskProvider,
      Provider<OutOfCommunityManager> dispatcherProvider, Provider<Handler> handlerProvider,
      Provider<ServerClock> loggerProvider, Provider<LogSink> dependencyProvider,
      Provider<TaskExecutor> listenerProvider, Provider<FlushingEventBroadcast> storageProvider,
      Provider<TrackerActiveMonitor> jobProvider, Provider<TrackingParamsApi> serviceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.authProvider = authProvider;
    this.httpProvider = httpProvider;
    this.clockProvider = clockProvider;
    this.eventBusProvider = eventBusProvider;
    this.locationProvider = locationProvider;
    this.taskProvider = taskProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.handlerProvider = handlerProvider;
    this.loggerProvider = loggerProvider;
    this.dependencyProvider = dependencyProvider;
    this.listenerProvider = listenerProvider;
    this.storageProvider = storageProvider;
    this.jobProvider = jobProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TrackersManager get() {
    // All sixteen get() calls run left to right before the module is invoked, so a provider that
    // throws stops the build before SdkModule.trackersManager runs.
    return trackersManager(module, contextProvider.get(), configProvider.get(), authProvider.get(), httpProvider.get(), clockProvider.get(), eventBusProvider.get(), locationProvider.get(), taskProvider.get(), dispatcherProvider.get(), handlerProvider.get(), loggerProvider.get(), dependencyProvider.get(), listenerProvider.get(), storageProvider.get(), jobProvider.get(), serviceProvider.get());
  }

  public static SdkCoreFactory create(SdkModule module, Provider<Context> contextProvider,
      Provider<TrackerApi> configProvider, Provider<TrackerStore> authProvider,
      Provider<EventStore> httpProvider, Provider<MonitorRegistry> clockProvider,
      Provider<HeartbeatMonitor> eventBusProvider, Provider<CheckoutWarningMonitor> locationProvider,
      Provider<LocationOutdatedManager> taskProvider,
      Provider<OutOfCommunityManager> dispatcherProvider, Provider<Handler> handlerProvider,
      Provider<ServerClock> loggerProvider, Provider<LogSink> dependencyProvider,
      Provider<TaskExecutor> listenerProvider, Provider<FlushingEventBroadcast> storageProvider,
      Provider<TrackerActiveMonitor> jobProvider, Provider<TrackingParamsApi> serviceProvider) {
    return new SdkCoreFactory(module, contextProvider, configProvider, authProvider, httpProvider, clockProvider, eventBusProvider, locationProvider, taskProvider, dispatcherProvider, handlerProvider, loggerProvider, dependencyProvider, listenerProvider, storageProvider, jobProvider, serviceProvider);
  }

  public static TrackersManager trackersManager(SdkModule instance, Context context,
      TrackerApi config, TrackerStore auth, EventStore http, MonitorRegistry clock,
      HeartbeatMonitor eventBus, CheckoutWarningMonitor location, LocationOutdatedManager task,
      OutOfCommunityManager dispatcher, Handler handler, ServerClock logger, LogSink dependency,
      TaskExecutor listener, FlushingEventBroadcast storage, TrackerActiveMonitor job,
      TrackingParamsApi service) {
    // The module's result passes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.trackersManager(context, config, auth, http, clock, eventBus, location, task, dispatcher, handler, logger, dependency, listener, storage, job, service));
  }
}
