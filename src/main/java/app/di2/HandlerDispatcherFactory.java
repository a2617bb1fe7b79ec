/*
 * Builds the OutOfCommunityManager from an Android Handler, a LogSink and a TrackerWarningsStore
 * through SdkModule.outOfCommunityManager. get() resolves the three providers on every call, in
 * field order, and hands them to the static outOfCommunityManager. A null result raises
 * NullPointerException. HandlerTaskFactory takes the same three inputs to build the
 * LocationOutdatedManager.
 */
package app.di2;

import android.os.Handler;
import app.journey.TrackerWarningsStore;
import app.logging.LogSink;
import community.OutOfCommunityManager;
import javax.inject.Provider;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class HandlerDispatcherFactory implements Provider<OutOfCommunityManager> {
  private final SdkModule module;

  private final Provider<Handler> handlerProvider;

  private final Provider<LogSink> dependencyProvider;

  /**
   * Supplies the TrackerWarningsStore, which is passed as the module's third argument.
   */
  private final Provider<TrackerWarningsStore> looperProvider;

  public HandlerDispatcherFactory(SdkModule module, Provider<Handler> handlerProvider,
      Provider<LogSink> dependencyProvider, Provider<TrackerWarningsStore> looperProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
    this.dependencyProvider = dependencyProvider;
    this.looperProvider = looperProvider;
  }

  @Override
  public OutOfCommunityManager get() {
    return outOfCommunityManager(module, handlerProvider.get(), dependencyProvider.get(), looperProvider.get());
  }

  public static HandlerDispatcherFactory create(SdkModule module,
      Provider<Handler> handlerProvider, Provider<LogSink> dependencyProvider,
      Provider<TrackerWarningsStore> looperProvider) {
    return new HandlerDispatcherFactory(module, handlerProvider, dependencyProvider, looperProvider);
  }

  public static OutOfCommunityManager outOfCommunityManager(SdkModule instance, Handler handler,
      LogSink dependency, TrackerWarningsStore store) {
    return Preconditions.checkNotNull(instance.outOfCommunityManager(handler, dependency, store));
  }
}
