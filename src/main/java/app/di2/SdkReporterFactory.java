/*
 * Supplies the EventBroadcaster from module.eventsPublisher, using the application Context.
 */
package app.di2;

import android.content.Context;

import app.tracking.events.EventBroadcaster;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

public final class SdkReporterFactory implements Provider<EventBroadcaster> {
  private final SdkModule module;

  private final Provider<Context> context;

  public SdkReporterFactory(SdkModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public EventBroadcaster get() {
    // Calls the module on every get(); because the component wraps this factory,
    // eventBroadcaster() keeps returning the first result.
    return provideSdkReporter(module, context.get());
  }

  public static SdkReporterFactory create(SdkModule module, Provider<Context> context) {
    return new SdkReporterFactory(module, context);
  }

  public static EventBroadcaster provideSdkReporter(SdkModule module, Context context) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.eventsPublisher(context));
  }
}
