/*
 * Supplies a FlushingEventBroadcast to dependency injection. Only the Context provider is kept and
 * nothing is cached, so two get() calls give two distinct broadcasts, each over whatever Context
 * the provider returns then.
 */
package app.di2;

import android.content.Context;
import app.tracking.events.FlushingEventBroadcast;
import javax.inject.Provider;

/**
 * Builds a FlushingEventBroadcast from the Context on every get().
 */
public final class EventsPublisherFactory implements Provider<FlushingEventBroadcast> {
  private final Provider<Context> contextProvider;

  public EventsPublisherFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FlushingEventBroadcast get() {
    return new FlushingEventBroadcast(contextProvider.get());
  }

  public static EventsPublisherFactory create(Provider<Context> contextProvider) {
    return new EventsPublisherFactory(contextProvider);
  }
}
