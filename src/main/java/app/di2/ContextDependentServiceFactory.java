/*
 * Wires a ConnectivityMonitor from a Context, a ServerClock and a LogSink through the SdkModule's
 * connectivityMonitor method. The constructor only stores the module and the three providers, and
 * nothing is resolved until get(). get() pulls each dependency and passes them to the static
 * provideContextDependentService. No result is cached here, so each get() leads to a new call into
 * the module.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import clock.ServerClock;
import dagger.internal.Preconditions;
import app.logging.LogSink;
import connectivity.ConnectivityMonitor;
import sdk.di.SdkModule;

public final class ContextDependentServiceFactory implements Provider<ConnectivityMonitor> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerClock> firstProvider;

  private final Provider<LogSink> secondProvider;

  public ContextDependentServiceFactory(
      SdkModule module,
      Provider<Context> contextProvider,
      Provider<ServerClock> firstProvider,
      Provider<LogSink> secondProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public ConnectivityMonitor get() {
    // Arguments are evaluated left to right, so a failure in contextProvider or firstProvider
    // means secondProvider is never asked.
    return provideContextDependentService(module, contextProvider.get(), firstProvider.get(), secondProvider.get());
  }

  public static ContextDependentServiceFactory create(
      SdkModule module,
      Provider<Context> contextProvider,
      Provider<ServerClock> firstProvider,
      Provider<LogSink> secondProvider) {
    return new ContextDependentServiceFactory(module, contextProvider, firstProvider, secondProvider);
  }

  public static ConnectivityMonitor provideContextDependentService(
      SdkModule instance,
      Context context,
      ServerClock first,
      LogSink second) {
    // The module's result reaches callers only after passing through Preconditions.checkNotNull.
    return Preconditions.checkNotNull(instance.connectivityMonitor(context, first, second));
  }
}
