/*
 * Builds the HeartbeatMonitor through SdkModule.heartbeatMonitor from an Android Context, a
 * ServerClock and a LogSink. get() resolves all three providers afresh on each call and forwards
 * them to the static heartbeatMonitor. Callers that already hold the inputs can use that static
 * method and skip the providers. A null from the module surfaces as NullPointerException.
 * SdkCoreFactory takes a HeartbeatMonitor as one of its inputs.
 */
package app.di2;

import android.content.Context;
import app.logging.LogSink;
import clock.ServerClock;
import heartbeat.HeartbeatMonitor;
import javax.inject.Provider;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class LocalStoreFactory implements Provider<HeartbeatMonitor> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ServerClock, which is passed as the logger argument.
   */
  private final Provider<ServerClock> loggerProvider;

  private final Provider<LogSink> dependencyProvider;

  public LocalStoreFactory(SdkModule module, Provider<Context> contextProvider,
      Provider<ServerClock> loggerProvider, Provider<LogSink> dependencyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public HeartbeatMonitor get() {
    return heartbeatMonitor(module, contextProvider.get(), loggerProvider.get(), dependencyProvider.get());
  }

  public static LocalStoreFactory create(SdkModule module, Provider<Context> contextProvider,
      Provider<ServerClock> loggerProvider, Provider<LogSink> dependencyProvider) {
    return new LocalStoreFactory(module, contextProvider, loggerProvider, dependencyProvider);
  }

  public static HeartbeatMonitor heartbeatMonitor(SdkModule instance, Context context,
      ServerClock logger, LogSink dependency) {
    return Preconditions.checkNotNull(instance.heartbeatMonitor(context, logger, dependency));
  }
}
