/*
 * Puts JourneyTrackingImpl into dependency injection by holding twenty providers, one per
 * constructor argument. Nothing is resolved when the factory is built. Each get() resolves every
 * provider afresh and passes the results by position to a new JourneyTrackingImpl. The static
 * create only forwards to the constructor, so both paths give the same factory. Whether a
 * dependency is shared between two built trackers depends only on how its own provider is scoped.
 */
package app.di2;

import android.os.Handler;
import app.compatibility.CompatibilityChecker;
import app.journey.TrackerWarningsStore;
import app.logging.LogSink;
import app.station.StationProvider;
import app.tracking.events.FlushingScheduler;
import clock.ServerClock;
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext;
import com.zalririx.sdk.api.utils.LocationPermissionChecker;
import connectivity.ConnectivityMonitor;
import draterio.DrateRioTicker;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import position.PositionMonitor;
import timesync.ClockInfoMonitor;
import tracker.JourneyTrackingImpl;
import tracker.TrackerActiveMonitor;
import tracker.TrackerImpl;
import app.tracking2.TrackersManager;
import tracking.power.IdleReasonsListener;
import tracking.power.LifeCycleListener;
import tracking.power.PowerEvent2;

/**
 * Builds JourneyTrackingImpl through its @Inject constructor; the trackingIdleTicker provider is
 * the one named "trackingIdleTicker".
 */
public final class JourneyTrackingFactory implements Provider<JourneyTrackingImpl> {
  /**
   * Supplies the TrackerImpl passed first. Fields, constructor parameters, get() arguments and
   * create parameters all keep one order. A new dependency must go in at the same position in all
   * four, or arguments of equal type could be swapped without a compile error.
   */
  private final Provider<TrackerImpl> trackerProvider;

  private final Provider<StationProvider> stationProviderProvider;

  private final Provider<PositionMonitor> positionMonitorProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  /**
   * Typed as LifeCycleListener although its name says monitor; the name follows the parameter, not
   * the type.
   */
  private final Provider<LifeCycleListener> lifeCycleMonitorProvider;

  private final Provider<CompatibilityChecker> compatibilityCheckerProvider;

  private final Provider<ServerClock> serverClockProvider;

  /**
   * Holds a PowerEvent2 provider; only the name speaks of a power monitor.
   */
  private final Provider<PowerEvent2> powerMonitorProvider;

  private final Provider<ClockInfoMonitor> clockInfoMonitorProvider;

  /**
   * Supplies the IdleReasonsListener passed as the tenth argument.
   */
  private final Provider<IdleReasonsListener> trackingIdleMonitorProvider;

  /**
   * Supplies the LogSink passed as the eleventh argument.
   */
  private final Provider<LogSink> logServiceProvider;

  /**
   * Supplies the Handler passed as the twelfth argument. It is resolved per get() like the rest,
   * so one Handler is shared only if its provider is scoped.
   */
  private final Provider<Handler> mainLoopHandlerProvider;

  private final Provider<LocationPermissionChecker> locationPermissionCheckerProvider;

  /**
   * Holds a TrackerWarningsStore provider under the warning manager name.
   */
  private final Provider<TrackerWarningsStore> warningManagerProvider;

  private final Provider<TrackerActiveMonitor> trackerActiveMonitorProvider;

  /**
   * Typed as app.tracking2.TrackersManager, per this file's import. It is not the
   * tracker.TrackersManager that TrackersManagerListener takes.
   */
  private final Provider<TrackersManager> trackersManagerImplProvider;

  private final Provider<FlushingScheduler> flushingSchedulerProvider;

  /**
   * The CoroutineScope is handed over as is; its lifetime is set by whoever provides it.
   */
  private final Provider<CoroutineScope> sdkScopeProvider;

  private final Provider<DrateRioTicker> tickerProvider;

  private final Provider<UnauthorizedContext> unauthorizedContextProvider;

  /**
   * Only stores the providers and calls none of them, so costly or circular dependencies are not
   * touched until get().
   */
  public JourneyTrackingFactory(
      Provider<TrackerImpl> trackerProvider,
      Provider<StationProvider> stationProviderProvider,
      Provider<PositionMonitor> positionMonitorProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LifeCycleListener> lifeCycleMonitorProvider,
      Provider<CompatibilityChecker> compatibilityCheckerProvider,
      Provider<ServerClock> serverClockProvider,
      Provider<PowerEvent2> powerMonitorProvider,
      Provider<ClockInfoMonitor> clockInfoMonitorProvider,
      Provider<IdleReasonsListener> trackingIdleMonitorProvider,
      Provider<LogSink> logServiceProvider,
      Provider<Handler> mainLoopHandlerProvider,
      Provider<LocationPermissionChecker> locationPermissionCheckerProvider,
      Provider<TrackerWarningsStore> warningManagerProvider,
      Provider<TrackerActiveMonitor> trackerActiveMonitorProvider,
      Provider<TrackersManager> trackersManagerImplProvider,
      Provider<FlushingScheduler> flushingSchedulerProvider,
      Provider<CoroutineScope> sdkScopeProvider,
      Provider<DrateRioTicker> tickerProvider,
      Provider<UnauthorizedContext> unauthorizedContextProvider) {
    this.trackerProvider = trackerProvider;
    this.stationProviderProvider = stationProviderProvider;
    this.positionMonitorProvider = positionMonitorProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.lifeCycleMonitorProvider = lifeCycleMonitorProvider;
    this.compatibilityCheckerProvider = compatibilityCheckerProvider;
    this.serverClockProvider = serverClockProvider;
    this.powerMonitorProvider = powerMonitorProvider;
    this.clockInfoMonitorProvider = clockInfoMonitorProvider;
    this.trackingIdleMonitorProvider = trackingIdleMonitorProvider;
    this.logServiceProvider = logServiceProvider;
    this.mainLoopHandlerProvider = mainLoopHandlerProvider;
    this.locationPermissionCheckerProvider = locationPermissionCheckerProvider;
    this.warningManagerProvider = warningManagerProvider;
    this.trackerActiveMonitorProvider = trackerActiveMonitorProvider;
    this.trackersManagerImplProvider = trackersManagerImplProvider;
    this.flushingSchedulerProvider = flushingSchedulerProvider;
    this.sdkScopeProvider = sdkScopeProvider;
    this.tickerProvider = tickerProvider;
    this.unauthorizedContextProvider = unauthorizedContextProvider;
  }

  @Override
  public JourneyTrackingImpl get() {
    // Calls each provider exactly once, left to right in parameter order. If one throws, the rest
    // are not called and no JourneyTrackingImpl is made. With unscoped providers, two calls give
    // two trackers with separate dependencies.
    return new JourneyTrackingImpl(trackerProvider.get(), stationProviderProvider.get(), positionMonitorProvider.get(), connectivityMonitorProvider.get(), lifeCycleMonitorProvider.get(), compatibilityCheckerProvider.get(), serverClockProvider.get(), powerMonitorProvider.get(), clockInfoMonitorProvider.get(), trackingIdleMonitorProvider.get(), logServiceProvider.get(), mainLoopHandlerProvider.get(), locationPermissionCheckerProvider.get(), warningManagerProvider.get(), trackerActiveMonitorProvider.get(), trackersManagerImplProvider.get(), flushingSchedulerProvider.get(), sdkScopeProvider.get(), tickerProvider.get(), unauthorizedContextProvider.get());
  }

  /**
   * Static entry point that does exactly what the constructor does.
   */
  public static JourneyTrackingFactory create(
      Provider<TrackerImpl> trackerProvider,
      Provider<StationProvider> stationProviderProvider,
      Provider<PositionMonitor> positionMonitorProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LifeCycleListener> lifeCycleMonitorProvider,
      Provider<CompatibilityChecker> compatibilityCheckerProvider,
      Provider<ServerClock> serverClockProvider,
      Provider<PowerEvent2> powerMonitorProvider,
      Provider<ClockInfoMonitor> clockInfoMonitorProvider,
      Provider<IdleReasonsListener> trackingIdleMonitorProvider,
      Provider<LogSink> logServiceProvider,
      Provider<Handler> mainLoopHandlerProvider,
      Provider<LocationPermissionChecker> locationPermissionCheckerProvider,
      Provider<TrackerWarningsStore> warningManagerProvider,
      Provider<TrackerActiveMonitor> trackerActiveMonitorProvider,
      Provider<TrackersManager> trackersManagerImplProvider,
      Provider<FlushingScheduler> flushingSchedulerProvider,
      Provider<CoroutineScope> sdkScopeProvider,
      Provider<DrateRioTicker> tickerProvider,
      Provider<UnauthorizedContext> unauthorizedContextProvider) {
    return new JourneyTrackingFactory(trackerProvider, stationProviderProvider, positionMonitorProvider, connectivityMonitorProvider, lifeCycleMonitorProvider, compatibilityCheckerProvider, serverClockProvider, powerMonitorProvider, clockInfoMonitorProvider, trackingIdleMonitorProvider, logServiceProvider, mainLoopHandlerProvider, locationPermissionCheckerProvider, warningManagerProvider, trackerActiveMonitorProvider, trackersManagerImplProvider, flushingSchedulerProvider, sdkScopeProvider, tickerProvider, unauthorizedContextProvider);
  }
}
