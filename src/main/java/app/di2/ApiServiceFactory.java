/*
 * Builds the TrackingEventApi by passing a Retrofit, a ServerClock and a TrackingTokenStorage to
 * SdkModule.eventsHttpAdapter. get() resolves the three providers afresh on each call and then
 * delegates to the static trackingEventApi. Callers that already hold the three objects can use
 * that static method too. A null from the module ends in a NullPointerException instead of being
 * returned.
 */
package app.di2;

import api.TrackingEventApi;
import app.auth.TrackingTokenStorage;
import clock.ServerClock;
import javax.inject.Provider;
import retrofit2.Retrofit;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Provider<TrackingEventApi> {
  private final SdkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Supplies the ServerClock, which is passed as the logger argument.
   */
  private final Provider<ServerClock> loggerProvider;

  /**
   * Supplies the TrackingTokenStorage, which is passed as the converter argument.
   */
  private final Provider<TrackingTokenStorage> converterProvider;

  public ApiServiceFactory(SdkModule module, Provider<Retrofit> retrofitProvider,
      Provider<ServerClock> loggerProvider, Provider<TrackingTokenStorage> converterProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.loggerProvider = loggerProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public TrackingEventApi get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order on
    // every call.
    return trackingEventApi(module, retrofitProvider.get(), loggerProvider.get(), converterProvider.get());
  }

  public static ApiServiceFactory create(SdkModule module, Provider<Retrofit> retrofitProvider,
      Provider<ServerClock> loggerProvider,
      Provider<TrackingTokenStorage> converterProvider) {
    return new ApiServiceFactory(module, retrofitProvider, loggerProvider, converterProvider);
  }

  public static TrackingEventApi trackingEventApi(SdkModule instance, Retrofit retrofit,
      ServerClock logger, TrackingTokenStorage converter) {
    return Preconditions.checkNotNull(instance.eventsHttpAdapter(retrofit, logger, converter));
  }
}
