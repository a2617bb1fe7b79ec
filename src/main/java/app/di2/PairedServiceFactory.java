/*
 * Creates a TrackerActiveMonitor by combining a TrackerApi with a LifeCycleListener through the
 * SdkModule's trackerActiveMonitor method. get() resolves both providers on each call and
 * delegates to the static providePairedService, which throws NullPointerException if the module
 * returns null.
 */
package app.di2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import tracking.power.LifeCycleListener;
import tracker.TrackerActiveMonitor;
import api.TrackerApi;
import sdk.di.SdkModule;

public final class PairedServiceFactory implements Provider<TrackerActiveMonitor> {
  private final SdkModule module;

  private final Provider<TrackerApi> firstProvider;

  private final Provider<LifeCycleListener> secondProvider;

  public PairedServiceFactory(
      SdkModule module,
      Provider<TrackerApi> firstProvider,
      Provider<LifeCycleListener> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public TrackerActiveMonitor get() {
    // The TrackerApi is resolved before the LifeCycleListener, and no value from an earlier call
    // is reused.
    return providePairedService(module, firstProvider.get(), secondProvider.get());
  }

  public static PairedServiceFactory create(
      SdkModule module,
      Provider<TrackerApi> firstProvider,
      Provider<LifeCycleListener> secondProvider) {
    return new PairedServiceFactory(module, firstProvider, secondProvider);
  }

  public static TrackerActiveMonitor providePairedService(
      SdkModule instance,
      TrackerApi first,
      LifeCycleListener second) {
    return Preconditions.checkNotNull(instance.trackerActiveMonitor(first, second));
  }
}
