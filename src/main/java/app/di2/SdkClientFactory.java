/*
 * Builds the MonitorRegistry by resolving nine monitor providers and the processor provider, then
 * passing them in a fixed order to module.trackingMonitors. The component hands in the same
 * wrapped providers it injects elsewhere, so the registry holds the shared monitor instances
 * rather than private copies. The component also wraps this factory, so the registry itself is
 * built once per component.
 */
package app.di2;

import javax.inject.Provider;

import app.core.navigation.MonitorRegistry;
import beacon.BeaconScanMonitor;
import position.PositionMonitor;
import activity.ActivitySource;
import dagger.internal.Preconditions;
import sdk.di.SdkModule;
import connectivity.ConnectivityMonitor;
import timesync.ClockInfoMonitor;
import tracking.power.IdleReasonsListener;
import tracking.power.LifeCycleListener;
import tracking.power.PowerEvent2;
import analytics.Processor;

public final class SdkClientFactory implements Provider<MonitorRegistry> {
  private final SdkModule module;

  private final Provider<ActivitySource> activitySource;

  private final Provider<ConnectivityMonitor> connectivityMonitor;

  private final Provider<PositionMonitor> positionMonitor;

  private final Provider<PowerEvent2> powerEvent2;

  private final Provider<LifeCycleListener> lifeCycleListener;

  private final Provider<ClockInfoMonitor> clockInfoMonitor;

  private final Provider<BeaconScanMonitor> beaconScanMonitor;

  private final Provider<IdleReasonsListener> idleReasonsListener;

  /**
   * In the component, the processor is built from settingsSource and configHolder, so resolving it
   * pulls in both of those as well.
   */
  private final Provider<Processor> processor;

  public SdkClientFactory(SdkModule module, Provider<ActivitySource> activitySource,
      Provider<ConnectivityMonitor> connectivityMonitor,
      Provider<PositionMonitor> positionMonitor, Provider<PowerEvent2> powerEvent2,
      Provider<LifeCycleListener> lifeCycleListener,
      Provider<ClockInfoMonitor> clockInfoMonitor,
      Provider<BeaconScanMonitor> beaconScanMonitor,
      Provider<IdleReasonsListener> idleReasonsListener, Provider<Processor> processor) {
    this.module = module;
    this.activitySource = activitySource;
    this.connectivityMonitor = connectivityMonitor;
    this.positionMonitor = positionMonitor;
    this.powerEvent2 = powerEvent2;
    this.lifeCycleListener = lifeCycleListener;
    this.clockInfoMonitor = clockInfoMonitor;
    this.beaconScanMonitor = beaconScanMonitor;
    this.idleReasonsListener = idleReasonsListener;
    this.processor = processor;
  }

  @Override
  public MonitorRegistry get() {
    // Resolves the providers one by one in parameter order, activity source first and processor
    // last, so their objects are first constructed in that order. An exception from any one of
    // them ends the call before the module is reached.
    return provideClient(module, activitySource.get(), connectivityMonitor.get(), positionMonitor.get(), powerEvent2.get(), lifeCycleListener.get(), clockInfoMonitor.get(), beaconScanMonitor.get(), idleReasonsListener.get(), processor.get());
  }

  public static SdkClientFactory create(SdkModule module,
      Provider<ActivitySource> activitySource,
      Provider<ConnectivityMonitor> connectivityMonitor,
      Provider<PositionMonitor> positionMonitor, Provider<PowerEvent2> powerEvent2,
      Provider<LifeCycleListener> lifeCycleListener,
      Provider<ClockInfoMonitor> clockInfoMonitor,
      Provider<BeaconScanMonitor> beaconScanMonitor,
      Provider<IdleReasonsListener> idleReasonsListener, Provider<Processor> processor) {
    // Only stores the providers; nothing is resolved until get() is called.
    return new SdkClientFactory(module, activitySource, connectivityMonitor, positionMonitor, powerEvent2, lifeCycleListener, clockInfoMonitor, beaconScanMonitor, idleReasonsListener, processor);
  }

  public static MonitorRegistry provideClient(SdkModule module, ActivitySource activitySource,
      ConnectivityMonitor connectivityMonitor, PositionMonitor positionMonitor,
      PowerEvent2 powerEvent2, LifeCycleListener lifeCycleListener,
      ClockInfoMonitor clockInfoMonitor, BeaconScanMonitor beaconScanMonitor,
      IdleReasonsListener idleReasonsListener, Processor processor) {
    // Throws NullPointerException when module.trackingMonitors returns null.
    return Preconditions.checkNotNullFromProvides(module.trackingMonitors(activitySource, connectivityMonitor, positionMonitor, powerEvent2, lifeCycleListener, clockInfoMonitor, beaconScanMonitor, idleReasonsListener, processor));
  }
}
