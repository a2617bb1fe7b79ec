/*
 * Produces the SingleBatchFlusherImpl from module.eventsUploader, which receives the event store,
 * the tracking event API, the log sink and the journey tracker. In the component this flusher is
 * wrapped and in turn feeds the multiple-batch flusher.
 */
package app.di2;

import javax.inject.Provider;

import api.TrackingEventApi;
import app.logging.LogSink;
import app.tracking.events.SingleBatchFlusherImpl;
import app.tracking.storage.EventStore;
import dagger.internal.Preconditions;
import sdk.di.SdkModule;
import tracker.JourneyTrackingImpl;

public final class TrackingStateFactory implements Provider<SingleBatchFlusherImpl> {
  private final SdkModule module;

  private final Provider<EventStore> eventStore;

  private final Provider<TrackingEventApi> trackingEventApi;

  private final Provider<LogSink> logSink;

  private final Provider<JourneyTrackingImpl> journeyTrackingImpl;

  public TrackingStateFactory(SdkModule module, Provider<EventStore> eventStore,
      Provider<TrackingEventApi> trackingEventApi, Provider<LogSink> logSink,
      Provider<JourneyTrackingImpl> journeyTrackingImpl) {
    this.module = module;
    this.eventStore = eventStore;
    this.trackingEventApi = trackingEventApi;
    this.logSink = logSink;
    this.journeyTrackingImpl = journeyTrackingImpl;
  }

  @Override
  public SingleBatchFlusherImpl get() {
    // Resolving journeyTrackingImpl here can build the whole tracking graph, trackersManager
    // included, if nothing has resolved it yet. eventStore and trackingEventApi are unwrapped
    // bindings in the component, so this flusher receives its own instance of each.
    return provideTrackingState(module, eventStore.get(), trackingEventApi.get(), logSink.get(), journeyTrackingImpl.get());
  }

  public static TrackingStateFactory create(SdkModule module, Provider<EventStore> eventStore,
      Provider<TrackingEventApi> trackingEventApi, Provider<LogSink> logSink,
      Provider<JourneyTrackingImpl> journeyTrackingImpl) {
    return new TrackingStateFactory(module, eventStore, trackingEventApi, logSink, journeyTrackingImpl);
  }

  public static SingleBatchFlusherImpl provideTrackingState(SdkModule module, EventStore eventStore,
      TrackingEventApi trackingEventApi, LogSink logSink, JourneyTrackingImpl journeyTrackingImpl) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.eventsUploader(eventStore, trackingEventApi, logSink, journeyTrackingImpl));
  }
}
