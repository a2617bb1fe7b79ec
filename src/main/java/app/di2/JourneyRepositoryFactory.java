/*
 * Supplies a CheckoutWarningMonitor from module.checkoutWarningMonitor, fed with the resolved
 * server clock, activity source and log sink. The component wraps this factory, so the monitor is
 * built once per component.
 */
package app.di2;

import app.logging.LogSink;
import javax.inject.Provider;
import clock.ServerClock;
import activity.ActivitySource;
import monitoring.CheckoutWarningMonitor;
import dagger.internal.Preconditions;
import sdk.di.SdkModule;

public final class JourneyRepositoryFactory implements Provider<CheckoutWarningMonitor> {
  private final SdkModule module;

  private final Provider<ServerClock> serverClock;

  private final Provider<ActivitySource> activitySource;

  private final Provider<LogSink> logSink;

  public JourneyRepositoryFactory(SdkModule module, Provider<ServerClock> serverClock,
      Provider<ActivitySource> activitySource, Provider<LogSink> logSink) {
    this.module = module;
    this.serverClock = serverClock;
    this.activitySource = activitySource;
    this.logSink = logSink;
  }

  @Override
  public CheckoutWarningMonitor get() {
    // Resolves the three providers in argument order on every call, so each call asks the module
    // again.
    return provideJourneyRepository(module, serverClock.get(), activitySource.get(), logSink.get());
  }

  public static JourneyRepositoryFactory create(SdkModule module,
      Provider<ServerClock> serverClock, Provider<ActivitySource> activitySource,
      Provider<LogSink> logSink) {
    return new JourneyRepositoryFactory(module, serverClock, activitySource, logSink);
  }

  public static CheckoutWarningMonitor provideJourneyRepository(SdkModule module,
      ServerClock serverClock, ActivitySource activitySource, LogSink logSink) {
    // A null result from the module is turned into a NullPointerException here instead of reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(module.checkoutWarningMonitor(serverClock, activitySource, logSink));
  }
}
