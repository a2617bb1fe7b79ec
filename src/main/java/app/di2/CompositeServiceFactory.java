/*
 * Produces a MultipleBatchesFlusher by handing an EventStore, a SingleBatchFlusherImpl and a
 * LogSink to the SdkModule's eventsFlusher method. get() resolves the three providers and
 * delegates to the static provideCompositeService. Code that already holds the dependencies can
 * call that method directly, without providers. No result is kept between calls.
 */
package app.di2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import app.logging.LogSink;
import app.tracking.events.SingleBatchFlusherImpl;
import app.tracking.events.MultipleBatchesFlusher;
import app.tracking.storage.EventStore;
import sdk.di.SdkModule;

public final class CompositeServiceFactory implements Provider<MultipleBatchesFlusher> {
  private final SdkModule module;

  private final Provider<EventStore> firstProvider;

  private final Provider<SingleBatchFlusherImpl> secondProvider;

  private final Provider<LogSink> thirdProvider;

  public CompositeServiceFactory(
      SdkModule module,
      Provider<EventStore> firstProvider,
      Provider<SingleBatchFlusherImpl> secondProvider,
      Provider<LogSink> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public MultipleBatchesFlusher get() {
    return provideCompositeService(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static CompositeServiceFactory create(
      SdkModule module,
      Provider<EventStore> firstProvider,
      Provider<SingleBatchFlusherImpl> secondProvider,
      Provider<LogSink> thirdProvider) {
    return new CompositeServiceFactory(module, firstProvider, secondProvider, thirdProvider);
  }

  public static MultipleBatchesFlusher provideCompositeService(
      SdkModule instance,
      EventStore first,
      SingleBatchFlusherImpl second,
      LogSink third) {
    // Preconditions.checkNotNull throws NullPointerException if eventsFlusher returns null.
    // Callers of either entry point therefore never receive a null flusher.
    return Preconditions.checkNotNull(instance.eventsFlusher(first, second, third));
  }
}
