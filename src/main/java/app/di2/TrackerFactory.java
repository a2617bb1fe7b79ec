/*
 * Builds the LifeCycleListener through SdkModule.lifeCycleMonitor from a ServerClock and a
 * LogSink. get() resolves both providers on each call and forwards them to the static
 * lifeCycleListener. The LifeCycleListener type is an input of ProcessorFactory.
 */
package app.di2;

import app.logging.LogSink;
import clock.ServerClock;
import javax.inject.Provider;
import sdk.di.SdkModule;
import tracking.power.LifeCycleListener;
import dagger.internal.Preconditions;

public final class TrackerFactory implements Provider<LifeCycleListener> {
  private final SdkModule module;

  /**
   * Supplies the ServerClock, which is passed as the logger argument.
   */
  private final Provider<ServerClock> loggerProvider;

  private final Provider<LogSink> dependencyProvider;

  public TrackerFactory(SdkModule module, Provider<ServerClock> loggerProvider,
      Provider<LogSink> dependencyProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public LifeCycleListener get() {
    // Each call runs the module again, so sharing one listener is left to the injected providers.
    return lifeCycleListener(module, loggerProvider.get(), dependencyProvider.get());
  }

  public static TrackerFactory create(SdkModule module, Provider<ServerClock> loggerProvider,
      Provider<LogSink> dependencyProvider) {
    return new TrackerFactory(module, loggerProvider, dependencyProvider);
  }

  public static LifeCycleListener lifeCycleListener(SdkModule instance, ServerClock logger,
      LogSink dependency) {
    // The module's result passes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.lifeCycleMonitor(logger, dependency));
  }
}
