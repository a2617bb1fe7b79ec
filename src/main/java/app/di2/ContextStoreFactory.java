/*
 * Builds the ClockInfoMonitor from an Android Context and a ServerClock through
 * SdkModule.clockInfoMonitor. get() resolves both providers on each call and delegates to the
 * static clockInfoMonitor. Callers that already hold both objects can use that static method
 * directly. A null from the module raises NullPointerException rather than being returned.
 */
package app.di2;

import android.content.Context;
import clock.ServerClock;
import timesync.ClockInfoMonitor;
import javax.inject.Provider;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class ContextStoreFactory implements Provider<ClockInfoMonitor> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ServerClock, which is passed as the logger argument.
   */
  private final Provider<ServerClock> loggerProvider;

  public ContextStoreFactory(SdkModule module, Provider<Context> contextProvider,
      Provider<ServerClock> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ClockInfoMonitor get() {
    return clockInfoMonitor(module, contextProvider.get(), loggerProvider.get());
  }

  public static ContextStoreFactory create(SdkModule module, Provider<Context> contextProvider,
      Provider<ServerClock> loggerProvider) {
    return new ContextStoreFactory(module, contextProvider, loggerProvider);
  }

  public static ClockInfoMonitor clockInfoMonitor(SdkModule instance, Context context,
      ServerClock logger) {
    return Preconditions.checkNotNull(instance.clockInfoMonitor(context, logger));
  }
}
