/*
 * Builds a FlushingScheduler by asking the SdkModule's eventBroadcast method to combine a
 * LifeCycleListener, a TrackerImpl, a Context and a LogSink. Each get() pulls a value from every
 * one of the four providers and calls the module again, so this class caches no result. Whether
 * callers share one scheduler depends on the providers and the module. A null from the module ends
 * in a NullPointerException.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import app.logging.LogSink;
import app.tracking.events.FlushingScheduler;
import tracker.TrackerImpl;
import tracking.power.LifeCycleListener;
import sdk.di.SdkModule;

public final class ComposedServiceFactory implements Provider<FlushingScheduler> {
  private final SdkModule module;

  private final Provider<LifeCycleListener> firstProvider;

  private final Provider<TrackerImpl> secondProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LogSink> sessionProvider;

  public ComposedServiceFactory(
      SdkModule module,
      Provider<LifeCycleListener> firstProvider,
      Provider<TrackerImpl> secondProvider,
      Provider<Context> contextProvider,
      Provider<LogSink> sessionProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public FlushingScheduler get() {
    // The four provider get() calls run left to right in argument order. So the LifeCycleListener
    // is resolved before the TrackerImpl, the Context and the LogSink.
    return provideComposedService(module, firstProvider.get(), secondProvider.get(), contextProvider.get(), sessionProvider.get());
  }

  public static ComposedServiceFactory create(
      SdkModule module,
      Provider<LifeCycleListener> firstProvider,
      Provider<TrackerImpl> secondProvider,
      Provider<Context> contextProvider,
      Provider<LogSink> sessionProvider) {
    return new ComposedServiceFactory(module, firstProvider, secondProvider, contextProvider, sessionProvider);
  }

  public static FlushingScheduler provideComposedService(
      SdkModule instance,
      LifeCycleListener first,
      TrackerImpl second,
      Context context,
      LogSink session) {
    return Preconditions.checkNotNull(instance.eventBroadcast(first, second, context, session));
  }
}
