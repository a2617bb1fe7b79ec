/*
 * Builds the TrackerApi by passing a resolved Retrofit, the tracking token storage and the UUID
 * source to module.trackerHttpAdapter.
 */
package app.di2;

import javax.inject.Provider;

import api.TrackerApi;
import app.auth.TrackingTokenStorage;
import app.auth.UuidSource;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class SdkServiceFactory implements Provider<TrackerApi> {
  private final SdkModule module;

  private final Provider<Retrofit> retrofit;

  private final Provider<TrackingTokenStorage> trackingTokenStorage;

  private final Provider<UuidSource> uuidSource;

  public SdkServiceFactory(SdkModule module, Provider<Retrofit> retrofit,
      Provider<TrackingTokenStorage> trackingTokenStorage, Provider<UuidSource> uuidSource) {
    this.module = module;
    this.retrofit = retrofit;
    this.trackingTokenStorage = trackingTokenStorage;
    this.uuidSource = uuidSource;
  }

  @Override
  public TrackerApi get() {
    // The component does not wrap this factory, so each consumer's resolution runs this again.
    // trackerActiveMonitor, trackersManager and notReadyResolutionService each receive the result
    // of a separate call, sharing only the wrapped token storage and UUID source.
    return provideSdkService(module, retrofit.get(), trackingTokenStorage.get(), uuidSource.get());
  }

  public static SdkServiceFactory create(SdkModule module, Provider<Retrofit> retrofit,
      Provider<TrackingTokenStorage> trackingTokenStorage, Provider<UuidSource> uuidSource) {
    return new SdkServiceFactory(module, retrofit, trackingTokenStorage, uuidSource);
  }

  public static TrackerApi provideSdkService(SdkModule module, Retrofit retrofit,
      TrackingTokenStorage trackingTokenStorage, UuidSource uuidSource) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.trackerHttpAdapter(retrofit, trackingTokenStorage, uuidSource));
  }
}
