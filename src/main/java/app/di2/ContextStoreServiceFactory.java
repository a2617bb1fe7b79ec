/*
 * Builds an ActivitySource through the SdkModule's activityMonitor method from a Context, a
 * ServerClock and a LogSink. The constructor captures the module and the three providers. get()
 * resolves all three, in that order, on each call and hands them to the static
 * provideContextStoreService.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import activity.ActivitySource;
import clock.ServerClock;
import dagger.internal.Preconditions;
import app.logging.LogSink;
import sdk.di.SdkModule;

public final class ContextStoreServiceFactory implements Provider<ActivitySource> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerClock> storeProvider;

  private final Provider<LogSink> sessionProvider;

  public ContextStoreServiceFactory(
      SdkModule module,
      Provider<Context> contextProvider,
      Provider<ServerClock> storeProvider,
      Provider<LogSink> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ActivitySource get() {
    // Whether callers share one ActivitySource is decided by the providers and the module, since
    // this class keeps nothing between calls.
    return provideContextStoreService(module, contextProvider.get(), storeProvider.get(), sessionProvider.get());
  }

  public static ContextStoreServiceFactory create(
      SdkModule module,
      Provider<Context> contextProvider,
      Provider<ServerClock> storeProvider,
      Provider<LogSink> sessionProvider) {
    return new ContextStoreServiceFactory(module, contextProvider, storeProvider, sessionProvider);
  }

  public static ActivitySource provideContextStoreService(
      SdkModule instance,
      Context context,
      ServerClock store,
      LogSink session) {
    // The returned ActivitySource is whatever activityMonitor yields, checked only for null. A
    // null result throws NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNull(instance.activityMonitor(context, store, session));
  }
}
