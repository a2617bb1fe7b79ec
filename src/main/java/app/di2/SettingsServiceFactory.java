/*
 * Provides a TrackerImpl created by the SdkModule's positionTracker method from a TrackersManager,
 * a ServerClock, a LogSink and a MonitorRegistry. get() resolves the four providers on each call
 * and forwards them to the static provideSettingsService, which throws NullPointerException if the
 * module returns null. The static method also serves callers that already hold the four values.
 */
package app.di2;

import javax.inject.Provider;

import clock.ServerClock;
import dagger.internal.Preconditions;
import app.core.navigation.MonitorRegistry;
import app.logging.LogSink;
import tracker.TrackerImpl;
import app.tracking2.TrackersManager;
import sdk.di.SdkModule;

public final class SettingsServiceFactory implements Provider<TrackerImpl> {
  private final SdkModule module;

  private final Provider<TrackersManager> settingsProvider;

  private final Provider<ServerClock> storeProvider;

  private final Provider<LogSink> sessionProvider;

  /**
   * The four provider fields are declared in the order in which get() resolves them and
   * positionTracker receives them.
   */
  private final Provider<MonitorRegistry> clockProvider;

  public SettingsServiceFactory(
      SdkModule module,
      Provider<TrackersManager> settingsProvider,
      Provider<ServerClock> storeProvider,
      Provider<LogSink> sessionProvider,
      Provider<MonitorRegistry> clockProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public TrackerImpl get() {
    // Every get() makes a new call to positionTracker, because this class stores no TrackerImpl.
    // The TrackersManager is resolved first and the MonitorRegistry last.
    return provideSettingsService(module, settingsProvider.get(), storeProvider.get(), sessionProvider.get(), clockProvider.get());
  }

  public static SettingsServiceFactory create(
      SdkModule module,
      Provider<TrackersManager> settingsProvider,
      Provider<ServerClock> storeProvider,
      Provider<LogSink> sessionProvider,
      Provider<MonitorRegistry> clockProvider) {
    return new SettingsServiceFactory(module, settingsProvider, storeProvider, sessionProvider, clockProvider);
  }

  public static TrackerImpl provideSettingsService(
      SdkModule instance,
      TrackersManager settings,
      ServerClock store,
      LogSink session,
      MonitorRegistry clock) {
    return Preconditions.checkNotNull(instance.positionTracker(settings, store, session, clock));
  }
}
