/*
 * Builds the LocationOutdatedManager through SdkModule.locationOutdatedManager from a Handler, a
 * LogSink and a TrackerWarningsStore, the same inputs HandlerDispatcherFactory uses. Each get()
 * resolves the three providers and calls the static locationOutdatedManager, which throws
 * NullPointerException if the module returns null. No result is cached here. SdkCoreFactory takes
 * a LocationOutdatedManager as one of its inputs.
 */
package app.di2;

import android.os.Handler;
import app.journey.TrackerWarningsStore;
import app.logging.LogSink;
import javax.inject.Provider;
import sdk.di.SdkModule;
import tracker.LocationOutdatedManager;
import dagger.internal.Preconditions;

public final class HandlerTaskFactory implements Provider<LocationOutdatedManager> {
  private final SdkModule module;

  private final Provider<Handler> handlerProvider;

  private final Provider<LogSink> dependencyProvider;

  /**
   * Supplies the TrackerWarningsStore, which is passed as the module's third argument.
   */
  private final Provider<TrackerWarningsStore> looperProvider;

  public HandlerTaskFactory(SdkModule module, Provider<Handler> handlerProvider,
      Provider<LogSink> dependencyProvider, Provider<TrackerWarningsStore> looperProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
    this.dependencyProvider = dependencyProvider;
    this.looperProvider = looperProvider;
  }

  @Override
  public LocationOutdatedManager get() {
    return locationOutdatedManager(module, handlerProvider.get(), dependencyProvider.get(), looperProvider.get());
  }

  public static HandlerTaskFactory create(SdkModule module, Provider<Handler> handlerProvider,
      Provider<LogSink> dependencyProvider, Provider<TrackerWarningsStore> looperProvider) {
    return new HandlerTaskFactory(module, handlerProvider, dependencyProvider, looperProvider);
  }

  public static LocationOutdatedManager locationOutdatedManager(SdkModule instance, Handler handler,
      LogSink dependency, TrackerWarningsStore store) {
    return Preconditions.checkNotNull(instance.locationOutdatedManager(handler, dependency, store));
  }
}
