/*
 * Wires the StationProvider through SdkModule.stationProvider. It consumes the StationApi and
 * LifeCycleListener types that RetrofitServiceFactory2 and TrackerFactory in this package provide,
 * alongside position, clock, logging and beacon inputs. Every get() queries all six providers and
 * passes the results to the static stationProvider. The factory holds no result, so whether
 * repeated calls return one StationProvider is decided by the injected providers and the module.
 * Code with the six objects in hand can call stationProvider directly.
 */
package app.di2;

import api.StationApi;
import timesync.DeviceClock;
import app.logging.LogSink;
import app.station.StationProvider;
import beacon.BeaconScanMonitor;
import javax.inject.Provider;
import position.PositionMonitor;
import sdk.di.SdkModule;
import tracking.power.LifeCycleListener;
import dagger.internal.Preconditions;

/**
 * Supplies the StationProvider from a PositionMonitor, StationApi, DeviceClock, LogSink,
 * LifeCycleListener and BeaconScanMonitor, all resolved on every get().
 */
public final class ProcessorFactory implements Provider<StationProvider> {
  private final SdkModule module;

  /**
   * Supplies the PositionMonitor, the module's first argument; PreferencesStoreFactory also takes
   * this type.
   */
  private final Provider<PositionMonitor> clientProvider;

  /**
   * Supplies the StationApi, which is passed as the service argument.
   */
  private final Provider<StationApi> serviceProvider;

  /**
   * Supplies the DeviceClock from the timesync package, which is passed as the config argument.
   */
  private final Provider<DeviceClock> configProvider;

  /**
   * Supplies the LogSink, which is passed as the dependency argument.
   */
  private final Provider<LogSink> dependencyProvider;

  private final Provider<LifeCycleListener> trackerProvider;

  private final Provider<BeaconScanMonitor> storeProvider;

  public ProcessorFactory(SdkModule module, Provider<PositionMonitor> clientProvider,
      Provider<StationApi> serviceProvider, Provider<DeviceClock> configProvider,
      Provider<LogSink> dependencyProvider, Provider<LifeCycleListener> trackerProvider,
      Provider<BeaconScanMonitor> storeProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.serviceProvider = serviceProvider;
    this.configProvider = configProvider;
    this.dependencyProvider = dependencyProvider;
    this.trackerProvider = trackerProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public StationProvider get() {
    // configProvider holds the app.auth DeviceClock, trackerProvider the LifeCycleListener and
    // storeProvider the BeaconScanMonitor. All six types are distinct, so an out-of-order call
    // fails to compile.
    return stationProvider(module, clientProvider.get(), serviceProvider.get(), configProvider.get(), dependencyProvider.get(), trackerProvider.get(), storeProvider.get());
  }

  public static ProcessorFactory create(SdkModule module, Provider<PositionMonitor> clientProvider,
      Provider<StationApi> serviceProvider, Provider<DeviceClock> configProvider,
      Provider<LogSink> dependencyProvider, Provider<LifeCycleListener> trackerProvider,
      Provider<BeaconScanMonitor> storeProvider) {
    // Static entry point equivalent to the constructor, matching the create pattern of the other
    // factories here.
    return new ProcessorFactory(module, clientProvider, serviceProvider, configProvider, dependencyProvider, trackerProvider, storeProvider);
  }

  public static StationProvider stationProvider(SdkModule instance, PositionMonitor client,
      StationApi service, DeviceClock config, LogSink dependency, LifeCycleListener tracker,
      BeaconScanMonitor store) {
    // The module's result passes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.stationProvider(client, service, config, dependency, tracker, store));
  }
}
